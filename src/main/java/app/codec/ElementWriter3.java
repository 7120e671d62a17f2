/*
 * Wraps the inherited table-node traversal between beginAnnotation and endAnnotation calls on the
 * visitor.
 */
package app.codec;

public final class ElementWriter3 extends TableNodeBase {
    public ElementWriter3() {
    }

    @Override
    public final void accept(ObjectVisitor visitor) {
        visitor.beginAnnotation();

        super.accept(visitor);

        visitor.endAnnotation();
    }
}
