package app.codec;

/**
 * A node of the 3-D scene tree (vectors, vertex lists, faces, shape lists) that a NodeVisitor2
 * walks.
 */
public abstract class ChildNode implements Cloneable {

    public abstract void accept(NodeVisitor2 visitor) throws Exception;

    /** A shallow copy of the node. */
    protected Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
