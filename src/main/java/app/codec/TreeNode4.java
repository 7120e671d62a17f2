/*
 * A binary tree node with weight, height, order and parent links. setLeft and setRight also set
 * the child's parent pointer. updateWeight recomputes weights from the bottom up.
 */
package app.codec;

final class TreeNode4
{
    public long weight;
    public int  height;
    public int  order;
    public TreeNode4 left;
    public TreeNode4 right;
    public TreeNode4 parent;

    public final boolean isLeaf()
    {
        // A node with only one child also counts as a leaf, so its weight is not recomputed.
        return left == null || right == null;
    }

    public final void setRight(TreeNode4 rightChild)
    {
        right = rightChild;
        // A null child throws a NullPointerException here.
        rightChild.parent = this;
    }

    public final void updateWeight()
    {
        if (!isLeaf())
        {
            left.updateWeight();
            right.updateWeight();
            // Leaves weighing 3 and 5 give their parent a weight of 8.
            weight = left.weight + right.weight;
        }
    }

    public final void setLeft(TreeNode4 leftChild)
    {
        left = leftChild;
        leftChild.parent = this;
    }
}
