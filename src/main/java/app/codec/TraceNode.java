/*
 * One link in a chain of position records. Each node holds a line number, file name and method
 * name plus a parent link, and reset lets a node be reused in place.
 */
package app.codec;

final class TraceNode
{
    protected int lineNumber;
    protected String fileName;
    protected String methodName;
    protected String className;
    protected String moduleName;
    protected int flags;
    protected TraceNode parent;

    public TraceNode(TraceNode parent, int lineNumber, String fileName, String methodName)
    {
        this.parent = parent;
        this.lineNumber = lineNumber;
        this.fileName = fileName;
        this.methodName = methodName;
    }

    public final void setParent(TraceNode parent)
    {
        this.parent = parent;
    }

    public final void reset(TraceNode parent, int lineNumber, String fileName, String methodName)
    {
        this.parent = parent;
        this.lineNumber = lineNumber;
        this.fileName = fileName;
        this.methodName = methodName;
        // flags returns to 0 as in a new node, but className and moduleName keep their old values.
        this.flags = 0;
    }
}
