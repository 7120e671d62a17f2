package app.codec;

public final class TableNode extends TableNodeBase {
    private IntList table = new IntList();

    public final IntList getTable() {
        return this.table;
    }

    /**
     * visitPsi runs before the inherited accept and visitAlpha after it, bracketing its calls.
     */
    @Override
    public final void accept(ObjectVisitor visitor) {
        visitor.visitPsi(this);
        super.accept(visitor);
        visitor.visitAlpha();
    }
}
