/*
 * Represents a boolean as one of two distinct sentinel objects compared by reference, so
 * forBoolean and toBoolean turn a boolean into an Object and back.
 */
package app.codec;

public final class BooleanSentinel {

    public static Object trueValue = new Object();
    public static Object falseValue = new Object();
    
    public static Object forBoolean(boolean value) {
        return value ? trueValue : falseValue;
    }

    public static boolean toBoolean(Object value) {
        if (value == trueValue) {
            return true;
        } else if (value == falseValue) {
            return false;
        } else {
            // Any object other than the two sentinels, null included, is rejected here.
            throw new IllegalArgumentException("Parameter name: value");
        }
    }    
}
