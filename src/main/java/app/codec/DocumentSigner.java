package app.codec;

/**
 * Holds a node and the union of a given rectangle with the node's evaluated
 * bounds.
 */
public final class DocumentSigner {

    /**
     * The node this object was created for.
     */
    private AttributedNode container;
    private FloatRectangle signer;

    DocumentSigner(AttributedNode container, FloatRectangle box) throws Exception {
    	this.container = container;
    	// The union is computed once here, and the getter returns this stored result. The cast
    	// throws when the container is not an Instruction.
    	signer = FloatRectangle.union(box, new PathStateBuilder().evaluate((Instruction) container));
    }

    /**
     * Returns the node.
     */
    public final AttributedNode getContainer() {
        return container;
    }

    /**
     * Returns the combined rectangle.
     */
    public final FloatRectangle getSigner() {
        return signer;
    }
}
