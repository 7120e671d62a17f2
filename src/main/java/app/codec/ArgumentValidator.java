package app.codec;

import java.util.Objects;

public final class ArgumentValidator {

    // Checks that a string value is not null or empty
    public static void checkNotEmpty(String s, String paramName) {
        // Null and empty strings are both rejected, with the same message.
        if (StringUtils5.isNullOrEmpty(s)) {
            throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: " + paramName);
        }
    }

    // Verifies that an integer is positive
    public static void checkPositive(int value, String paramName) {
        if (value <= 0) {
            throw new IllegalArgumentException("Expected a positive value.\r\nParameter name: " + paramName);
        }
    }

    // Ensures a double value is positive
    public static void checkPositiveDouble(double value, String paramName) {
        // NaN compares false against 0.0, so it needs its own check or it would pass.
        if (value <= 0.0 || Double.isNaN(value)) {
            throw new IllegalArgumentException("Expected a positive value.\r\nParameter name: " + paramName);
        }
    }

    // Validates that an integer falls within a specific range (inclusive)
    public static void checkInRange(int value, int min, int max, String paramName) {
        // Both bounds are inclusive; if min exceeds max, every value is rejected.
        if (value < min || value > max) {
            throw new IllegalArgumentException(StringUtils5.format("Expected a value between {0} and {1}.", min, max) + "\r\nParameter name: " + paramName);
        }
    }

    // Verifies that an integer is non-negative
    public static void checkNonNegative(int value, String paramName) {
        if (value < 0) {
            throw new IllegalArgumentException("Expected a non-negative value.\r\nParameter name: " + paramName);
        }
    }

    // Checks that an object is not null using Objects.requireNonNull
    public static void checkNotNull(Object obj, String paramName) {
        // Throws NullPointerException with paramName as message, unlike the
        // IllegalArgumentException of the other checks.
        Objects.requireNonNull(obj, paramName);
    }

    // Clamps a value to the range [0, upperBound] and throws an exception if strict validation is enabled.
    // Values above the upper bound are replaced by the given replacement value.
    public static double clamp(double value, double upperBound, double replacement, boolean strict, String paramName) {
        // Check if the value is below zero
        if (value < 0.0) {
            // Non-strict mode turns negatives into 0.0, so clamp(-2, 10, 5, false) returns 0.0.
            if (strict)
                throw new IllegalArgumentException("Parameter name: " + paramName);
            else
                value = 0.0; // Adjust the value to zero
        }
        // Check if the value exceeds the upper bound
        else if (value > upperBound) {
            // Values above the bound become the replacement, not the bound: clamp(12, 10, 5,
            // false) returns 5, while 10 is kept.
            if (strict)
                throw new IllegalArgumentException("Parameter name: " + paramName);
            else
                value = replacement; // Adjust the value to the replacement value
        }
        return value;
    }

    // Helper method to check if only one object is null
    public static boolean onlyOneNull(Object obj1, Object obj2) {
        // True only when exactly one argument is null.
        return (obj1 == null) ^ (obj2 == null);
    }

    // Helper method to check if both objects are null
    public static boolean bothNull(Object obj1, Object obj2) {
        return obj1 == null && obj2 == null;
    }

    // Helper method to check if both objects are non-null
    public static boolean bothNonNull(Object obj1, Object obj2) {
        return obj1 != null && obj2 != null;
    }

    // Checks if two objects are equivalent
    public static boolean isEquivalent(Object obj1, Object obj2) {
        // Compares class and hash code only, never equals; two nulls give false.
        return bothNonNull(obj1, obj2) && obj1.getClass() == obj2.getClass() && obj1.hashCode() == obj2.hashCode();
    }
}
