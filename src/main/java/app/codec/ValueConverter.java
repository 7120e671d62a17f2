/*
 * Static helpers that range-check numeric conversions, round to the nearest integer with ties to
 * even, encode bytes as Base64 text, and coerce boxed numbers, strings, booleans and enums to int.
 * Depending on the path, a failed check raises IllegalArgumentException, OverflowException,
 * ClassCastException or an index error.
 */
package app.codec;


import java.math.BigInteger;

/**
 * Value converter utility class.
 */
public final class ValueConverter {
    /**
     * Accepts the unsigned range 0 to 65535 before the cast. For example, 40000 passes and becomes
     * the short −25536.
     */
    public static short floatToShort(float a) {
        int result = roundToInt(a);
        if (result < 0 || result > 65535) {
            throw new IllegalArgumentException("Integer value: " + result + " can not be converted to 16-bit short!");
        }
        return (short) result;
    }

    public static String bytesToString(byte[] inArray) {
        if (inArray == null) {
            throw new NullPointerException("inArray");
        }
        return Base64.encode(inArray);
    }

    /**
     * Rounds halves to the even neighbour: 2.5 gives 2, 3.5 gives 4, −2.5 gives −2 and −3.5 gives
     * −4. NaN fails both range tests and throws, as does any value beyond the int range by more
     * than one half.
     */
    private static int roundToInt(double value) {
        if (value >= 0) {
            if (value < 2147483647.5) {
                int t = (int) value;
                double p = value - t;
                if (p > 0.5 || p == 0.5 && (t & 1) != 0) {
                    return t + 1;
                }
                return t;
            }
        } else if (value >= -2147483648.5) {
            int t = (int) value;
            double p = value - t;
            if (p < -0.5 || p == -0.5 && (t & 1) != 0) {
                return t - 1;
            }
            return t;
        }
        throw new OverflowException("Overflow_Int32");
    }

    public static short toShort(int value) {
        if (value < -32768 || value > 32767) {
            throw new IllegalArgumentException("Integer value: " + value + " can not be converted to 16-bit short!");
        }
        return (short) value;
    }

    public static char toChar(int value) {
        if (value < 0 || value > 65535) {
            throw new IllegalArgumentException("Integer value: " + value + " can not be converted to 16-bit char!");
        }
        return (char) value;
    }

    public static String bytesToString(byte[] inArray, int offset, int length) {
        if (inArray == null) {
            throw new NullPointerException("inArray");
        }
        // offset may equal the array length, which is valid only with length 0 and encodes
        // nothing.
        if (offset < 0 || offset > inArray.length) {
            throw new IndexOutOfBoundsException("offset");
        }
        if (length < 0 || length > inArray.length - offset) {
            throw new IndexOutOfBoundsException("length");
        }
        return Base64.encodeToString(inArray, offset, length);
    }

    public static String bytesToStringSkipSign(byte[] bytes) {
        // For a non-empty array that has at most two bytes or a leading zero byte, the first byte
        // is dropped before encoding. For example, {0, 5, 6} becomes {5, 6} and {7, 8} becomes
        // {8}.
        if (bytes == null || bytes.length > 0 && (bytes.length <= 2 || bytes[0] == 0)) {
            int length = bytes.length - 1;
            byte[] trimmed = new byte[length];
            System.arraycopy(bytes, 1, trimmed, 0, length);
            bytes = trimmed;
        }
        return bytesToString(bytes);
    }

    /**
     * Rounds before the signed range check, so 32767.4 gives 32767 while 32767.5 rounds to 32768
     * and throws.
     */
    public static short toShortRounded(float a) {
        return toShort(roundToInt(a));
    }

    /**
     * null gives 0. Long, Float and Double are range-checked and then truncated toward zero, and a
     * NaN passes the checks and becomes 0. An out-of-range BigInteger raises ClassCastException,
     * and a string is trimmed before Integer.parseInt, which throws NumberFormatException on bad
     * text. true gives 1 and an enum gives its ordinal.
     */
    public static int toInt(Object obj) {
        if (obj == null)
            return 0;

        if (obj instanceof Integer)
            return ((Integer) obj).intValue();
        else if (obj instanceof Byte)
            return ((Byte) obj).intValue();
        else if (obj instanceof Short)
            return ((Short) obj).intValue();

        else if (obj instanceof Long) {
            Long i64 = (Long) obj;

            if (i64.longValue() > Integer.MAX_VALUE || i64.longValue() < Integer.MIN_VALUE) {
                throw new OverflowException("Overflow in long to int conversion. long value: " + obj + ".");
            }

            return ((Long) obj).intValue();
        } else if (obj instanceof Float) {
            Float f = (Float) obj;

            if (f.floatValue() > Integer.MAX_VALUE || f.floatValue() < Integer.MIN_VALUE) {
                throw new OverflowException("Overflow in Float to int conversion. Float value: " + obj + ".");
            }

            return ((Float) obj).intValue();
        } else if (obj instanceof Double) {
            Double d = (Double) obj;

            if (d.doubleValue() > Integer.MAX_VALUE || d.doubleValue() < Integer.MIN_VALUE) {
                throw new OverflowException("Overflow in Double to int conversion. Double value: " + obj + ".");
            }

            return ((Double) obj).intValue();
        } else if (obj instanceof BigInteger) {
            BigInteger _big = (BigInteger) obj;

            if (_big.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) == 1 || _big.compareTo(BigInteger.valueOf(Integer.MIN_VALUE)) == -1) {
                throw new ClassCastException("Overflow in BigInteger to int conversion. BigInteger value: " + obj + ".");
            }

            return ((BigInteger) obj).intValue();
        } else if (obj instanceof String) {
            return Integer.parseInt(((String) obj).trim());
        } else if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue() ? 1 : 0;
        } else if (obj instanceof Character) {
            // The numeric value is computed but not returned; characters end in the exception below.
            Character.getNumericValue((Character) obj);
        } else if (obj instanceof Enum) {
            return ((Enum) obj).ordinal();
        }

        throw new OverflowException("Can't convert to Integer value of type '" + obj.getClass().getName() + "'.");
    }
}
