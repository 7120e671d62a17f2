/*
 * Declares two operations: chaining a node to its next sibling and accepting an ObjectVisitor.
 */
package app.codec;

public interface NodeLink
{
    void setSibling(NodeLink nextNode);
    void accept(ObjectVisitor visitor);
}
