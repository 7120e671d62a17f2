package app.codec;

public final class ScopedTransformer extends TableNodeBase {

    /**
     * The visitor sees beginTableRow before everything the base class visits and endTableRow
     * after it. If super.accept throws, endTableRow is not called.
     */
    @Override public final void accept(ObjectVisitor visitor) {
        visitor.beginTableRow();
        super.accept(visitor);
        visitor.endTableRow();
    }

}
