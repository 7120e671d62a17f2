package app.codec;

/**
 * A node holding an index and a value.
 */
public final class ValueNode extends CompositeNode2
{

    /**
     * Index of this node.
     */
    private int index;

    private Object value;

    /**
     * The index is fixed when the node is built and has no setter.
     */
    public ValueNode(int index)
    {
        this.index = index;
    }

    /**
     * Returns the index.
     *
     * @return index of this node.
     */

    public final int getIndex()
    {
        return this.index;
    }

    /**
     * Sets the value.
     *
     * @param arg the value to hold.
     */

    public final void setValue(Object arg)
    {
        this.value = arg;
    }

    /**
     * Visits this node and, if the visitor accepts it, its children.
     *
     * @param visitor The AST visitor.
     */

    @Override
    public final void execute(NodeVisitor visitor) throws Exception
    {
        if (visitor.visit(this))
            super.execute(visitor);
    }
}
