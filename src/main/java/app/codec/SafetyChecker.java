/*
 * Runs an instruction against a visitor and reports whether none of the node kinds overridden here
 * was reached. Each override clears the flag, and every call makes a new checker, so results do
 * not carry over between calls.
 */
package app.codec;

public final class SafetyChecker extends NodeVisitor
{
    /**
     * Nothing sets this back to true, so a single matching node makes the result false.
     */
    private boolean safe = true;

    private SafetyChecker() {}

    public static boolean safe(Instruction i) throws Exception
    {
        SafetyChecker sc = new SafetyChecker();
        // Exceptions thrown by execute reach the caller.
        i.execute(sc);
        return sc.safe;
    }

    @Override
    public final void begin(CubicBezier curve) { safe = false; }
    @Override
    public final void visit(ContentNode object) { safe = false; }

    @Override
    public final void visit(PolyPath polyPath) { safe = false; }
    @Override
    public final void visit(TableRecord2 tableRecord2) { safe = false; }

    @Override
    public final void visit(SymbolNode2 symbolNode2) { safe = false; }

    @Override
    public final void visit(TextRun2 item) { safe = false; }
    @Override
    public final void visit(ArrayNode arrayNode) { safe = false; }
    @Override
    public final void visit(LabeledValue labeledValue) { safe = false; }

    @Override
    public final void visit(CloneableEvent event) { safe = false; }

    @Override
    public final void visit(TimedNode timedNode) { safe = false; }
    @Override
    public final void visit(StyledTextItem item) { safe = false; }
}
