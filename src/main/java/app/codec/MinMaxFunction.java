package app.codec;

/**
 * Computes the minimum or maximum of a sequence. Each item is bound to the first parameter of the
 * evaluator, and the value evaluated from it is compared.
 */
final class MinMaxFunction implements ValueProvider {
    private Expression source;
    private ResourceHolder evaluator;
    private int sign;

    private MinMaxFunction(Expression source, ResourceHolder evaluator, int sign) {
        this.source = source;
        this.evaluator = evaluator;
        this.sign = sign;
    }

    @Override
    final public Class getType() {
        return this.evaluator.getBody().getType();
    }

    @Override
    final public Object evaluate() throws Exception {
        // The source must evaluate to an Iterable, otherwise the cast throws ClassCastException.
        final Iterable sequence = (Iterable) this.source.evaluate();
        Object minmax = null;

        for (Object item : sequence) {
            this.evaluator.getParameters()[0].setValue(item);
            final Object value = this.evaluator.getBody().evaluate();
            // Null values are skipped. On ties the earlier value wins, because a signum of 0 never
            // equals the sign of -1 or 1.
            if (value != null && (minmax == null || Integer.signum(((Comparable<Object>) value).compareTo(minmax)) == this.sign)) {
                minmax = value;
            }
        }
        this.evaluator.getParameters()[0].clearValue();

        // throw an exception if the sequence had no compatible (non-null) items and the result is of a non-nullable type
        if (minmax == null && this.evaluator.getBody().isNullable() == false)
            throw new IllegalStateException(StringUtils5.format("Can not determine a minimum or maximum value for an empty sequence of type '{0}'.", this.evaluator.getBody().getType()));

        return minmax;
    }

    @Override
    final public Object getValue() {
        return this.evaluator.getBody().getValue();
    }

    @Override
    final public Object getDefaultValue() {
        return this.evaluator.getBody().getDefaultValue();
    }

    static ValueProvider max(Expression source, Expression expression) {
        return create(source, expression, false);
    }

    static ValueProvider min(Expression source, Expression expression) {
        return create(source, expression, true);
    }

    private static ValueProvider create(Expression source, Expression expression, boolean isMin) {
        Iterable.class.isAssignableFrom(source.getType());
        final ResourceHolder evaluator = PropertyFinders.findComparableProperty(expression);
        // Null is returned when the expression yields no comparable property, so callers must
        // handle a null provider.
        if (evaluator == null) {
            return null;
        }

        // -1 keeps the smallest value, 1 the largest
        final int sign = isMin ? -1 : 1;
        return new MinMaxFunction(source, evaluator, sign);
    }
}
