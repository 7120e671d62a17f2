package app.codec;

import java.util.Objects;

/**
 * Equality helpers: referenceEquals, isEquivalent, isSame and equal test for the same object (or
 * both null); areEqual compares with equals.
 */
public final class IdentityUtils {
    private IdentityUtils() {
    }

    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }

    public static boolean isEquivalent(Object a, Object b) {
        return a == b;
    }

    public static boolean isSame(Object a, Object b) {
        return a == b;
    }

    public static boolean equal(Object a, Object b) {
        return a == b;
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
