package app.codec;

public final class TableNode extends TableNodeBase {
    private IntList table = new IntList();

    public final IntList getTable() {
        return this.table;
    }

    /**
     * beginLink runs before the inherited accept and endLink after it, bracketing its calls.
     */
    @Override
    public final void accept(ObjectVisitor visitor) {
        visitor.beginLink(this);
        super.accept(visitor);
        visitor.endLink();
    }
}
