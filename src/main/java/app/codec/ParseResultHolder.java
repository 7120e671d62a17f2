/*
 * A mutable box holding one value that can later be replaced and read back.
 */
package app.codec;

public final class ParseResultHolder<T>
{
    private T value;
    
    public ParseResultHolder(final T value) {
        this.value = value;
    }
    
    public final T getValue() {
        return this.value;
    }
    
    @Override
    public final String toString() {
        // Throws a NullPointerException when the held value is null.
        return this.value.toString();
    }
    
    public final T setValue(final T value) {
        // Returns the argument so storing and using it fit in one expression.
        this.value = value;
        return value;
    }
}
