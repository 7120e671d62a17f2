package app.codec;

/**
 * NodeVisitor2 implementation that builds a copy of the visited shapes
 * with a transform applied along the way.
 */
public final class TreeBuilder extends NodeVisitor2 {

    /** Transformed list of shapes */
    private ShapeList stack;

    /** Transform to apply */
    private Transform3D source;

    /**
     * Constructor
     * 
     * @param source transform to apply
     */
    public TreeBuilder(Transform3D source) {
        this.source = source;
    }

    /**
     * Get the transformed shapes
     * 
     * @return the transformed shapes
     */
    public final ShapeList getStack() {
        // This is null until visitShapeList has run. Each visit of a ShapeList replaces it with a
        // new, empty list.
        return stack;
    }

    /**
     * Starts a new vertex list on the last shape
     */
    @Override
    public final void visitFailure() throws Exception {
        // Needs a prior visitShapeList and at least one shape, or the index is null or -1.
        stack.getShape(stack.size2() - 1).indexOf(new SelectableItemList());
    }

    /**
     * Visit a Vector3 value and apply transform to it
     */
    @Override
    public final void visitVector3(Vector3 vector3)
            throws Exception {
        // The visited vector itself is not changed. Only the transformed result is passed on.
        Vector3 vectorTransform = source.transform(vector3);
        // pass the transformed vector to the last child of the last shape
        SceneNode currentNode = stack.getShape(stack.size() - 1);
        // The last shape must already have a child. With none, the index is -1.
        currentNode.getChildNode(currentNode.getChildCount() - 1).indexOfItem(vectorTransform);
    }

    /**
     * Visit a SceneNode object. The transform is applied to the node and
     * a copy of it is added to the stack.
     */
    @Override
    public final void visitSceneNode(SceneNode sceneNode)
            throws Exception {
        // apply the transform at this node
        sceneNode.applyTransform(source);
        // now add a copy of the node to the stack
        stack.addShape(new SceneNode(sceneNode.getOrigin(),
                        sceneNode.getType(), 
                        sceneNode.getCount(),
                        sceneNode.getTransform()));
    }
    
    /**
     * Visit a ShapeList object. A new stack is created.
     */
    @Override
    public final void visitShapeList(ShapeList shapeList)
            throws Exception {
            // initialize the tree
        stack = new ShapeList();
    }

}
