/*
 * Boolean expression that reports whether a collection expression's value contains a value
 * expression's value, comparing items with IdentityUtils.areEqual.
 */
package app.codec;

final class ContainsMatch implements ValueProvider {

    private Expression value;

    private Expression collection;


    private ContainsMatch(Expression collection2, Expression value2) {
        this.collection = collection2;
        this.value = value2;
    }

    static ValueProvider of(Expression collection2, Expression value2) {
        Iterable.class.isAssignableFrom(collection2.getType());
        return new ContainsMatch(collection2, value2);
    }

    @Override
    public final Class getType() {
        return boolean.class;
    }

    @Override
    public final Object evaluate() throws Exception {
        // The target is evaluated once, before the loop. The collection result is cast to
        // Iterable, so any other type throws ClassCastException. An empty collection yields false.
        Object targetValue = value.evaluate();
        for (Object item : (Iterable)collection.evaluate()) {
            if (IdentityUtils.areEqual(item, targetValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getDefaultValue() {
        return null;
    }

    @Override
    public final Object getValue() {
        return null;
    }
}
