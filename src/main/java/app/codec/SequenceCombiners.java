package app.codec;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The set-like sequence operators of the expression engine: Distinct, Concat and Union. Each
 * gives a provider computing the resulting list when evaluated.
 */
final class SequenceCombiners {
    private SequenceCombiners() {
    }

    static ValueProvider distinct(Expression source, Described context) {
        return new Combined(source, null, false, context);
    }

    static ValueProvider concat(Expression source, Expression other, Described context) {
        return new Combined(source, other, false, context);
    }

    static ValueProvider union(Expression source, Expression other, Described context) {
        return new Combined(source, other, true, context);
    }

    /**
     * Items of the source, then of the other sequence if any; without repeats unless it is a plain
     * concatenation. The result is described as the source sequence, so its element members resolve.
     */
    private static final class Combined implements ValueProvider {
        private final Expression source;
        private final Expression other;
        private final boolean union;
        private final ClassDescriptor2 descriptor;

        Combined(Expression source, Expression other, boolean union, Described context) {
            this.source = source;
            this.other = other;
            this.union = union;
            this.descriptor = DataSourceBinder.resolveWrappedDescriptor(source, context);
        }

        @Override
        public Class getType() {
            return descriptor.getType();
        }

        @Override
        public Object evaluate() throws Exception {
            if (other != null && !union) {
                ArrayList<Object> items = new ArrayList<>();
                for (Object item : (Iterable) source.evaluate()) {
                    items.add(item);
                }
                for (Object item : (Iterable) other.evaluate()) {
                    items.add(item);
                }
                return items;
            }
            LinkedHashSet<Object> items = new LinkedHashSet<>();
            for (Object item : (Iterable) source.evaluate()) {
                items.add(item);
            }
            if (other != null) {
                for (Object item : (Iterable) other.evaluate()) {
                    items.add(item);
                }
            }
            return new ArrayList<>(items);
        }

        @Override
        public Object getValue() {
            return descriptor.getValue();
        }

        @Override
        public Object getDefaultValue() {
            return descriptor.getDefaultValue();
        }
    }
}
