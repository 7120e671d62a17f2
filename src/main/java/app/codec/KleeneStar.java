/*
 * Wraps another bit-set operation as a starred, repeatable term: most calls forward to the inner
 * operation, isDone always reports true, and mark adds the links that let the term repeat.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

public final class KleeneStar extends BitSetOperation
{
    BitSetOperation inner;


    public KleeneStar(BitSetOperation inner1)
    {
        inner = inner1;
    }


    @Override
    public final void apply(BitSet bitSet)
    {
        inner.apply(bitSet);
    }


    @Override
    public final void collect(List<SymbolNode> sNodes)
    {
        inner.collect(sNodes);
    }


    @Override
    public final BitSetOperation copy()
    {
        return new KleeneStar(inner.copy());
    }


    @Override
    public final boolean isDone()
    {
        return true;
    }


    /**
     * After the inner term marks itself, every position that apply reports, from 1 upward, has the
     * set filled by merge OR-ed into its entry. Example: positions {1,2} with merge set {1} add 1
     * to both bitSets[1] and bitSets[2].
     */
    @Override
    public final void mark(BitSet[] bitSets)
    {
        inner.mark(bitSets);
        BitSet firstpos = new BitSet();
        inner.merge(firstpos);

        BitSet positions = new BitSet();
        inner.apply(positions);
        // position 0 is not visited
        for (int i = positions.nextSetBit(1); i >= 0; i = positions.nextSetBit(i + 1))
        {
            bitSets[i].or(firstpos);
        }
    }


    @Override
    public final void merge(BitSet bitSet)
    {
        inner.merge(bitSet);
    }


    @Override
    public final String toString()
    {
        return inner.toString() + "*";
    }
}
