/*
 * Declares an abstract operation over bit sets that subclasses fill in to collect symbol nodes,
 * mark, apply, merge, copy and report completion.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

public abstract class BitSetOperation {
   public abstract void collect(List<SymbolNode> items);

   public abstract void mark(BitSet[] sets);

   public abstract boolean isDone();

   public abstract void apply(BitSet set);

   public abstract BitSetOperation copy();

   public abstract void merge(BitSet set);
}
