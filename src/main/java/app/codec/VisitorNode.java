/*
 * A node with a fixed level and one forward link, which setSibling sets and getNext reads. accept
 * passes the node itself to the visitor, so the visitor decides whether to follow the link.
 */
package app.codec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singly linked node with a fixed level. accept dispatches through ObjectVisitor.visitContent.
 */
public final class VisitorNode implements NodeLink
{
    @Override
    public final void accept(@NotNull ObjectVisitor value)
    {
        value.visitContent(this);
    }

    public final int getLevel()
    {
        return level;
    }

    @Override
    public final void setSibling(@Nullable NodeLink value)
    {
        // Passing null ends the chain at this node.
        this.next = value;
    }

    @Nullable
    public final NodeLink getNext()
    {
        return next;
    }

    private NodeLink next;

    private int level;

    public VisitorNode(int level)
    {
        this.level = level;
    }
}
