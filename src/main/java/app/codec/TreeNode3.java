/*
 * Tree node with links to a parent and a next sibling plus a raw children list. Each setter
 * assigns only one link, and getChildren hands out the live list, so callers must keep the three
 * links consistent.
 */
package app.codec;

import java.util.ArrayList;

public final class TreeNode3
{
	private TreeNode3 parent, next;
	private ArrayList children=new ArrayList();
	
	public final TreeNode3 
	getParent()
	{
		return parent;
	}//getParent
	public final ArrayList 
	getChildren()
	{
		return children;
	}//getChildren
	public final TreeNode3 
	getNext()
	{
		return next;
	}//getNext
	
	public final void 
	setParent(TreeNode3 n)
	{
		this.parent= n;
	}//setParent
	public final void 
	setNext(TreeNode3 n)
	{
		this.next= n;
	}//setNext
	
}//TreeNode3
