/*
 * Adaptive prefix code over symbols 0..size-1, where a symbol's code is its left/right path from
 * the root to its leaf. encode writes those bits and decode follows read bits down to a leaf. Both
 * then call increment, so encoder and decoder reshape the tree identically and stay in step. nodes
 * holds the tree in order, and index maps each symbol to its leaf.
 */
package app.codec;

final class WeightedTree
{
  private TreeNode4[] nodes;
  private TreeNode4 root;

  private IntHashMap index = new IntHashMap();
  private BitPacker chooser;

  WeightedTree(int size, BitPacker reader)
  {
    chooser = reader;

    // The tree starts heap-shaped: node i has children 2i and 2i+1, slot 0 stays empty, and slots
    // size..2*size-1 are weight-1 leaves for symbols 0..size-1. For example, size 4 puts the
    // leaves at slots 4..7.
    nodes = new TreeNode4[2 * size];
    for (int i = 1; i < 2 * size; i++)
    {
      TreeNode4 n = new TreeNode4();
      n.order = i;
      nodes[i] = n;
    }

    for (int i = 1; i < 2 * size; i++)
    {
      TreeNode4 n = nodes[i];

      if (i > 1) n.parent = nodes[i / 2];
      if (i < size)
      {
        n.left = nodes[2 * i];
        n.right = nodes[2 * i + 1];
      }
      if (i >= size)
      {
        n.height = i - size;
        n.weight = 1L;
        index.put(i - size, n);
      }
    }

    root = nodes[1];
    root.updateWeight();
  }

  int pathCost(int symbol)
  {
    TreeNode4 n = (TreeNode4)index.get(symbol);
    int cost = 0;

    while (n != root)
    {
      cost++;
      n = n.parent;
    }

    // Depth is scaled by 65536; for example, a leaf three levels deep gives 196608.
    return cost * 256 * 256;
  }

  final int decode() throws Exception
  {
    TreeNode4 n = root;
    BitReader in = (BitReader)chooser;

    while (!n.isLeaf())
    {
      boolean bit = in.readBit();
      if (bit) n = n.right;
      else n = n.left;
    }

    int symbol = n.height;
    increment(symbol);
    return symbol;
  }

  final void encode(int symbol) throws Exception
  {
    TreeNode4 n = (TreeNode4)index.get(symbol);
    int bits = 0;
    int count = 0;
    int mask = 0x01;

    while (n != root)
    {
      TreeNode4 parent = n.parent;
      bits = BitUtils.setBits(bits, mask, parent.right == n);
      n = parent;

      mask = mask << 1;
      count++;
    }

    BitOutputStream out = (BitOutputStream)chooser;
    out.writeBits(bits, count);

    increment(symbol);
  }

  // Increments the weight of the symbol and its ancestors, swapping nodes to keep them ordered by weight
  final void increment(int symbol)
  {
    TreeNode4 n = (TreeNode4)index.get(symbol);

    while (true)
    {
      n.weight++;
      if (n == root) break;

      int order = n.order;
      // A swap happens only if the predecessor had this node's old weight. m then walks down to
      // the first node of that equal-weight run. For example, with weights 3,2,2,2 at orders 2..5,
      // a node at 5 rising to 3 swaps with order 3.
      if (nodes[order - 1].weight == n.weight - 1)
      {
        int m = order - 1;

        while (true)
        {
          if (nodes[m - 1].weight >= n.weight)
          {
            TreeNode4 ni = nodes[n.order];
            TreeNode4 nm = nodes[m];

            nodes[n.order] = nm;
            nodes[m] = ni;

            nodes[n.order].order = n.order;
            nodes[m].order = m;
            TreeNode4 npi = ni.parent;
            TreeNode4 npm = nm.parent;

            if (npi.left == ni) npi.setLeft(nm);
            else npi.setRight(nm);

            if (npm.left == nm) npm.setLeft(ni);
            else npm.setRight(ni);

            break;
          }

          m--;
        }
      }

      n = n.parent;
    }
  }
}
