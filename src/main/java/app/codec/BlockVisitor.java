package app.codec;

public final class BlockVisitor extends TableNodeBase {

    /**
     * Pass control to the visitor object.
     */
    @Override
    public final void accept(ObjectVisitor visitor) {

        // beginFootnote and endFootnote bracket the inherited traversal, so the visitor sees one
        // call before the children and one after.
        visitor.beginFootnote();

        super.accept(visitor);

        visitor.endFootnote();
    }
}
