package app.codec;

/**
 * Visitor of the 3-D scene tree. A ShapeList calls visitShapeList, its faces, then visitEnd; a
 * SceneNode (face) calls visitSceneNode, its vertex lists, then visitNodeEnd; a vertex list
 * (SelectableItemList) calls visitFailure before its points; each Vector3 point calls
 * visitVector3. The hooks that throw must be overridden by a visitor that meets those nodes.
 */
public class NodeVisitor2
{

    public NodeVisitor2()
    {
    }

    public void visitBegin()
        throws Exception
    {
    }

    public void visitFailure()
        throws Exception
    {
        throw null;
    }

    public void visitEnd()
        throws Exception
    {
    }

    public void visitVector3(Vector3 vector3)
        throws Exception
    {
        throw null;
    }

    public void visitNodeEnd(SceneNode sceneminmax)
        throws Exception
    {
    }

    public void visitSceneNode(SceneNode sceneminmax)
        throws Exception
    {
        throw null;
    }

    public void visitShapeList(ShapeList texturedshape)
        throws Exception
    {
        throw null;
    }
}
