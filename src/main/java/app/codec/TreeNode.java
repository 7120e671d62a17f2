/*
 * A bare mutable node holding counters, sizes, offsets, a level, an index and a ratio, plus links
 * to first, sibling, left, right, parent, prev and next nodes.
 */
package app.codec;

final class TreeNode
{
	public int code;
	public int state;
	public int flags;
	public long totalSize;
	public long maxSize;
	public long capacity;
	public long offset;
	public long startOffset;
	public long endOffset;
	public long limit;
	public double ratio;
	public int level;
	public int index;
	public int count;
	public TreeNode first;
	public TreeNode sibling;
	public TreeNode left;
	public TreeNode right;
	public TreeNode parent;
	public TreeNode prev;
	public TreeNode next;

}
