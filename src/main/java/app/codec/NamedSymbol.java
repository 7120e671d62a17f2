package app.codec;

/**
 * A named variable or parameter of an expression: bound to a value while it is in scope.
 */
interface NamedSymbol {
    String getName();

    Object getValue();

    void setValue(Object value);

    void clearValue();
}
