/*
 * Tree node that keeps an ordered list of children and forwards accept to each child in turn.
 * Adding a child through indexOf or prependChild first calls setSibling on it with this node.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TableNodeBase implements NodeLink
{
	private NodeLink parent;
	private ArrayList children;

	public TableNodeBase()
	{
		this.children = new ArrayList();
	}

	@Override
	public final void setSibling(NodeLink navigatorInterface)
	{
		parent = navigatorInterface;
	}

	public final NodeLink getParent()
	{
		return parent;
	}

	@Override
	public void accept(ObjectVisitor subtableContext)
	{
		Iterator it = children.iterator();
		while (it.hasNext())
		{
			((NodeLink) it.next()).accept(subtableContext);
		}
	}

	/**
	 * Appends the child and returns its new index.
	 */
	public final int indexOf(NodeLink nodeLink)
	{
		nodeLink.setSibling(this);
		return ArrayListUtil.addReturnIndex(children, nodeLink);
	}

	public final void prependChild(NodeLink nodeLink)
	{
		nodeLink.setSibling(this);
		children.add(0, nodeLink);
	}
}
