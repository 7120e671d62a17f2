/*
 * Wraps a qualified name as a bit-set operation whose bit position comes from collect. Each node
 * except the shared EMPTY records its list position as its index, then sets that bit in apply and
 * merge. EMPTY has index 0 and is never added to the list.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

final public class SymbolNode extends BitSetOperation
{
    static final SymbolNode EMPTY = new SymbolNode(null);
    static
    {
        EMPTY.index = 0;
    }

    public static SymbolNode empty()
    {
        return EMPTY;
    }

    final QualifiedName value;
    /**
     * Stays -1 until collect runs; using apply or merge before that makes BitSet.set throw
     * IndexOutOfBoundsException.
     */
    int index = -1;

    public SymbolNode(QualifiedName value) {
        this.value = value;
    }

    @Override
    public final void collect(List<SymbolNode> list)
    {
        if (this != EMPTY)
        {
            index = list.size();
            list.add(this);
        }
    }

    @Override
    public final String toString()
    {
        if (value == null) {
            return "[null]";
        }
        return value.toString();
    }

    @Override
    public final boolean isDone()
    {
        return false;
    }

    @Override
    public final void apply(BitSet table)
    {
        table.set(index);
    }

    @Override
    public final BitSetOperation copy()
    {
        // The copy starts again with index -1 and needs its own collect.
        return new SymbolNode(value);
    }

    @Override
    public final void merge(BitSet into) {
        into.set(index);
    }

    @Override
    public final void mark(BitSet[] table)
    {
    }
}
