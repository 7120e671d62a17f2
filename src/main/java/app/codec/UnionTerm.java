/*
 * Joins two terms in order so that follower sets over positions can be built. merge gives the
 * positions that can start the term, apply gives those that can end it, and mark records which
 * positions may follow which. Both sets are cached per instance on first use, so read them only
 * once the subterms are final. copy builds a fresh term with empty caches.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

/**
 * Term made of two sub-terms, the left one followed by the right one.
 */
public final class UnionTerm extends BitSetOperation
{
    BitSetOperation left, right;
    final boolean nullable;

    public UnionTerm(BitSetOperation left, BitSetOperation right) {
        this.left = left;
        this.right = right;
        // The term is nullable only when both parts are, since each part must be able to match
        // nothing.
        nullable = left.isDone() && right.isDone();
    }

    @Override
    public final void collect(List<SymbolNode> nodes) {
        left.collect(nodes);
        right.collect(nodes);
    }

    @Override
    public final void mark(BitSet[] masks) {
        left.mark(masks);
        right.mark(masks);
        /* Each position collected from the left term gets the positions
         * merged from the right term as followers.
         */
        BitSet r = new BitSet();
        right.merge(r);
        BitSet firsts = new BitSet();
        left.apply(firsts);
        for (int i = 0; (i = firsts.nextSetBit(i+1)) >= 0;) {
            masks[i].or(r);
        }
    }
    
    @Override
    public final String toString() {
        return "("+left.toString()+", "+right.toString()+")";
    }

    @Override
    public final boolean isDone() {
        return nullable;
    }

    @Override
    public final void apply(BitSet state) {
        if (rightBits == null) {
            rightBits = new BitSet();
            right.apply(rightBits);
            // If the right term can be empty, the whole term can also end where the left one ends.
            if (right.isDone()) {
                left.apply(rightBits);
            }
        }
        state.or(rightBits);
    }

    @Override
    public final BitSetOperation copy() {
        return new UnionTerm(left.copy(), right.copy());
    }

    BitSet leftBits, rightBits;
    
    @Override
    public final void merge(BitSet bs) {
        if (leftBits == null) {
            leftBits = new BitSet();
            left.merge(leftBits);
            if (left.isDone()) { // nullable
                right.merge(leftBits);
            }
        }
        bs.or(leftBits);
    }
}
