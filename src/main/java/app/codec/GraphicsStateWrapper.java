/*
 * Visits the inherited table content between a beginList call and an endList call on the visitor.
 */
package app.codec;

public final class GraphicsStateWrapper extends TableNodeBase {
    @Override
    public final void accept(ObjectVisitor visitor) {
        visitor.beginList();
        super.accept(visitor);
        visitor.endList();
    }
}
