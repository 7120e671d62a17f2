/*
 * Maps null to one private shared marker object, and wraps a StringKeyMap as an
 * UnmodifiableStringSet.
 */
package app.codec;

public final class NullSentinels {
    private static Object NULL_SENTINEL = new Object();

    static Object nullToSentinel(Object value) {
        Object result = value;
        if (value == null) {
            result = NULL_SENTINEL;
        }
        return result;
    }

    public static IndexedSet wrap(StringKeyMap map) {
        return new UnmodifiableStringSet(map);
    }
}
