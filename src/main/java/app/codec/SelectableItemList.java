package app.codec;

/**
 * The vertex list of a 3-D face: its points in order.
 */
public final class SelectableItemList extends CompositeNode3 {

    public final int getCount() {
        return size2();
    }

    public final Vector3 getItem(int index) {
        return (Vector3) getChild(index);
    }

    /** Appends the point and returns its index. */
    public final int indexOfItem(Vector3 point) {
        return indexOf(point);
    }

    /** Announces the list through visitFailure (start of a vertex list), then visits its points. */
    @Override
    public void accept(NodeVisitor2 visitor) throws Exception {
        visitor.visitFailure();
        super.accept(visitor);
    }
}
