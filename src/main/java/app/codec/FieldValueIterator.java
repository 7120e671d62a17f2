/*
 * Loops over the values of an expression, storing each one in a loop variable (the pair's first
 * element) as it goes. The pair's second element is evaluated lazily on the first advance, and
 * each step writes the current value into the variable and counts up a zero-based index. hasNext
 * does the advancing while next only returns the current value, so each next must follow exactly
 * one hasNext. As a NodeFactory it answers IndexOf and NumberOf calls made on that same variable,
 * returning providers that read the live index.
 */
package app.codec;

import java.util.Iterator;

final class FieldValueIterator implements NodeFactory, Iterable, Iterator {

    /**
     * Method names are fetched through LookupStrings and compared with createChild's name
     * argument.
     */
    private static String indexOfName = LookupStrings.lookup("IndexOf");
    private static String numberOfName = LookupStrings.lookup("NumberOf");

    private boolean exhausted;
    /**
     * -1 before the first value, so the first successful advance makes it 0.
     */
    private int index = -1;
    private IteratorCursor valueIterator;
    private ContextPair source;

    FieldValueIterator(ContextPair source) {
        this.source = source;
    }

    /**
     * Clears the loop variable and forgets the underlying iterator, so the next advance evaluates
     * the source again.
     */
    private void reset(boolean exhausted_) {
        source.getFirst().clearValue();
        index = -1;
        valueIterator = null;
        exhausted = exhausted_;
    }

    /**
     * Returns false without touching state once exhausted; a null source value counts as an empty
     * sequence.
     */
    final boolean advance() throws Exception{
        if (exhausted) {
            return false;
        }

        if (valueIterator == null) {
            Iterable source2 = (Iterable) source.getSecond().evaluate();
            if (source2 == null) {
                exhausted = true;
                return false;
            }

            valueIterator = new IteratorCursor(source2.iterator());
        }

        if (valueIterator.advance()) {
            source.getFirst().setValue(valueIterator.getCurrent());
            index++;
            return true;
        }

        // After the last value the variable is cleared and the index goes back to -1, and
        // exhausted stays true until iterator() resets it.
        reset(true);
        return false;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        try {
            return advance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        // Restarts the loop: the source is evaluated afresh on the next hasNext.
        reset(false);
        return this;
    }

    @Override // java.util.Iterator
    public final Object next() {
        return valueIterator.getCurrent();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    final boolean isDone() {
        return exhausted;
    }

    @Override
    public final ValueProvider createChild(ValueProvider target, String name, ValueProvider[] args, Described context) {
        // Only calls with no arguments on this loop's own variable are handled; returning null
        // leaves other calls to other factories.
        if (target != source.getFirst()) {
            return null;
        }

        if (args.length != 0) {
            return null;
        }

        if (StringUtils5.equalsNullSafe(name, indexOfName)) {
            return new IndexValue(this, true);
        }

        if (StringUtils5.equalsNullSafe(name, numberOfName)) {
            return new IndexValue(this, false);
        }

        return null;
    }

    @Override
    public final ExprNode simplify(ExprNode document) {
        return null;
    }

    @Override
    public final ValueProvider findChild(ValueProvider element, String localName) {
        return null;
    }

    @Override
    public final ExprNode normalize(ExprNode element, Described definition) {
        return null;
    }

    @Override
    public final ExprNode resolve(ExprNode element, Described definition) {
        return null;
    }


    /**
     * Reads the owner's index each time it is evaluated, so it reflects the current loop step.
     */
    private static final class IndexValue implements ValueProvider {
       
        private FieldValueIterator owner;
        private boolean isIndex;

        IndexValue(FieldValueIterator owner, boolean isIndex) {
            this.owner = owner;
            this.isIndex = isIndex;
        }

        @Override
        public final Class getType() {
            return int.class;
        }

        // Zero-based index for IndexOf, one-based number for NumberOf
        @Override
        public final Object evaluate() {
            return isIndex ? owner.index : owner.index + 1;
        }

        @Override
        public final Object getValue() {
            return null;
        }

        @Override
        public final Object getDefaultValue() {
            return null;
        }
    }
}
