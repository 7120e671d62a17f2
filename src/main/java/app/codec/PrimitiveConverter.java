package app.codec;

/**
 * Converts boxed primitive values between numeric type codes.
 */
final class PrimitiveConverter
{
    /**
     * Unboxes by source code and widens to double. Long values beyond 2^53 can round, for example
     * 2^53+1 becomes 2^53.
     */
    static double toDouble(Object v, int typeCode)
    {
        switch (typeCode)
        {
            case 4: // char
                // The Character is auto-unboxed and widened to its UTF-16 code unit, so 'A' gives
                // 65.0.
                return (Character) v;
            case 6: // byte
                return (double) (byte) v;
            case 7: // short
                return (double) (short) v;
            case 9: // int
                return (double) (int) v;
            case 11: // long
                return (double) (long) v;
            case 13: // float
                return (double) (float) v;
            case 14: // double
                return (double) v;
            default:
                throw new IllegalStateException();
        }
    }

    static float toFloat(Object v, int typeCode)
    {
        switch (typeCode)
        {
            case 4: // char
                return (float) (char) v;
            case 6: // byte
                return (float) (byte) v;
            case 7: // short
                return (float) (short) v;
            case 9: // int
                return (float) (int) v;
            case 11: // long
                return (float) (long) v;
            case 13: // float
                return (float) v;
            case 14: // double
                return (float) (double) v;
            default:
                throw new IllegalStateException();
        }
    }

    static Object convert(Object v, int typeFrom, int typeTo)
    {
        // The value comes back without any check that its boxed type matches the code.
        if (typeFrom == typeTo) return v;

        return convertValue(v, typeFrom, typeTo);
    }

    static long toLong(Object v, int typeCode)
    {
        switch (typeCode)
        {
            case 4: // char
                return (long) (char) v;
            case 6: // byte
                return (long) (byte) v;
            case 7: // short
                return (long) (short) v;
            case 9: // int
                return (long) (int) v;
            case 11: // long
                return (long) v;
            case 13: // float
                // A float-to-long cast truncates toward zero and saturates at the long range, and
                // NaN gives 0: -3.9f gives -3.
                return (long) (float) v;
            case 14: // double
                return (long) (double) v;
            default:
                throw new IllegalStateException();
        }
    }

    static boolean isNumericOrBoolean(int typeCode)
    {
        // True for exactly the seven known codes 4, 6, 7, 9, 11, 13 and 14.
        return typeCode == 13 || typeCode == 14 || isPrimitiveCode(typeCode);
    }

    static Class toClass(int typeCode)
    {
        switch (typeCode)
        {
            case 4: // char
                return char.class;
            case 6: // byte
                return byte.class;
            case 7: // short
                return short.class;
            case 9: // int
                return int.class;
            case 11: // long
                return long.class;
            case 13: // float
                return float.class;
            case 14: // double
                return double.class;
            default:
                // Unlike the other switches, an unknown code here raises IllegalArgumentException
                // rather than IllegalStateException.
                throw new IllegalArgumentException("Parameter name: typeCode");
        }
    }

    static Object convertValue(Object v, int typeFrom, int typeTo)
    {
        switch (typeTo)
        {
            case 4: // char
                return (char) toInt(v, typeFrom);
            case 6: // byte
                switch (typeFrom)
                {
                    case 4: // char
                        // Narrowing to byte keeps the low 8 bits: char 300 gives 44, and int 200
                        // gives -56.
                        return (byte) (char) v;
                    case 6: // byte
                        return (byte) v;
                    case 7: // short
                        return (byte) (short) v;
                    case 9: // int
                        return (byte) (int) v;
                    case 11: // long
                        return (byte) (long) v;
                    case 13: // float
                        // Java first turns the float into an int, truncating and saturating, then
                        // keeps the low 8 bits: 300.7f gives 300 and then 44.
                        return (byte) (float) v;
                    case 14: // double
                        return (byte) (double) v;
                    default:
                        throw new IllegalStateException();
                }
            case 7: // short
                switch (typeFrom)
                {
                    case 4: // char
                        return (short) (char) v;
                    case 6: // byte
                        return (short) (byte) v;
                    case 7: // short
                        return (short) v;
                    case 9: // int
                        return (short) (int) v;
                    case 11: // long
                        return (short) (long) v;
                    case 13: // float
                        return (short) (float) v;
                    case 14: // double
                        return (short) (double) v;
                    default:
                        throw new IllegalStateException();
                }
            case 9: // int
                // The primitive result is autoboxed, so the returned object's type matches typeTo,
                // here Integer.
                return toInt(v, typeFrom);
            case 11: // long
                return toLong(v, typeFrom);
            case 13: // float
                return toFloat(v, typeFrom);
            case 14: // double
                return toDouble(v, typeFrom);
            default:
                throw new IllegalStateException();
        }
    }

    static int toInt(Object v, int typeCode)
    {
        switch (typeCode)
        {
            case 4: // char
                return (int) (char) v;
            case 6: // byte
                return (int) (byte) v;
            case 7: // short
                return (int) (short) v;
            case 9: // int
                return (int) v;
            case 11: // long
                return (int) (long) v;
            case 13: // float
                return (int) (float) v;
            case 14: // double
                // Truncates toward zero and saturates: 1e10 gives 2147483647, and NaN gives 0.
                return (int) (double) v;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Only the integral codes count, so float (13) and double (14) give false.
     */
    static boolean isPrimitiveCode(int typeCode)
    {
        switch (typeCode)
        {
            case 4: // char
            case 6: // byte
            case 7: // short
            case 9: // int
            case 11: // long
                return true;
        }

        return false;
    }

    /**
     * True only for code 4.
     */
    static boolean isCharCode(int typeCode)
    {
        switch (typeCode)
        {
            case 4: // char
                return true;
        }

        return false;
    }
}
