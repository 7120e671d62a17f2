/*
 * Holds a LongPair value with public parent, next and previous links.
 */
package app.codec;

final class TreeNode5 {
	public TreeNode parent;
	public LongPair value;
	public TreeNode next;
	public TreeNode5 prev;
}
