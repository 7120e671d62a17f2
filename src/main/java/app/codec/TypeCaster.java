package app.codec;

/**
 * Checked casts: cast throws ClassCastException when the object is not of the type (null passes),
 * castOrNull returns null instead.
 */
public final class TypeCaster {
    private TypeCaster() {
    }

    public static <T> T cast(Object value, Class<T> type) {
        return type.cast(value);
    }

    public static <T> T castOrNull(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
