/*
 * A composite node with an origin point, a type, a count and a FillRecord. Its children are read
 * as SelectableItemList. accept reports the node to the visitor, then visits the children through
 * the parent class, and finally reports the node's end.
 */
package app.codec;

public class SceneNode extends CompositeNode3 {
    private Point3 origin;
    private FillRecord transform;
    private int type;
    private int count;

    public SceneNode(Point3 origin, int type, int count, FillRecord transform) {
        this.count = count;
        this.origin = origin;
        this.type = type;
        this.transform = transform;
    }

    public SceneNode(int count, FillRecord transform) {
        // Defaults to origin (0, 0, 1) and type 1.
        this(new Point3(.0, .0, 1.0), 1, count, transform);
    }

    public final Point3 getOrigin() {
        return origin;
    }

    public final FillRecord getTransform() {
        return transform;
    }

    public final void applyTransform(Transform3D xform) {
        // Changes the stored origin in place, so the Point3 returned by getOrigin changes too.
        origin.setDifference(xform);
        origin.normalize();
    }

    public final int getType() {
        return type;
    }

    public final SelectableItemList getChildNode(int index) {
        // Throws ClassCastException if the child is not a SelectableItemList.
        return (SelectableItemList) super.getChild(index);
    }

    public final int indexOfChild(SelectableItemList item) {
        return super.indexOf(item);
    }

    public final int getCount() {
        return count;
    }

    @Override
    public final void accept(NodeVisitor2 visitor) throws Exception {
        visitor.visitSceneNode(this);
        super.accept(visitor);
        visitor.visitNodeEnd(this);
    }

    @Override
    public final ChildNode getChild(int index) {
        return getChildNode(index);
    }
}
