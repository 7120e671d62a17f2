/*
 * Picks a value or its fallback, treating Integer.MIN_VALUE as absent for ints and null as absent
 * for objects, and throws IllegalStateException when both are absent.
 */
package app.codec;

final class Defaults2 {
    /**
     * orIntDefault(MIN_VALUE, 5) returns 5, while orIntDefault(3, 5) returns 3.
     */
    static int orIntDefault(int v, int d) {
        if (v != Integer.MIN_VALUE)
            return v;
        else if (d != Integer.MIN_VALUE)
            return d;
        else throw missingValueError();
    }

    private static Object requireNonNull(Object obj) {
        if (obj == null) {
            throw missingValueError();
        }
        return obj;
    }

    static String orStringDefault(String v, String d) {
        return v != null ? v : (String) requireNonNull(d);
    }

    static Object orObjectDefault(Object v, Object d) {
        return v != null ? v : requireNonNull(d);
    }

    private static IllegalStateException missingValueError() {
        return new IllegalStateException("A value for the specified key is missing and the default value is not provided.");
    }
}
