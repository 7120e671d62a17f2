/*
 * Mutable singly linked node carrying a position and first and last TreeNode references.
 */
package app.codec;

final class ListNode {
    public ListNode next;
    public long position;
    public TreeNode first;
    public TreeNode last;

    ListNode() {
    }
}
