package app.codec;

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

    public void visitVector(Vector3 vector3)
        throws Exception
    {
        throw null;
    }

    public void visitNodeStart(SceneNode sceneminmax)
        throws Exception
    {
    }

    public void visitNodeEnd(SceneNode sceneminmax)
        throws Exception
    {
        throw null;
    }

    public void visitShapes(ShapeList texturedshape)
        throws Exception
    {
        throw null;
    }
}
