/*
 * Holds a 128-bit two's-complement integer as a signed high word and a low word that is treated as
 * unsigned. add changes and returns its first argument, so subtract changes its first argument
 * too. multiply builds a full 128-bit product from two longs, and divide truncates toward zero.
 * Comparisons rely on isUnsignedLess, which flips the sign bit so that a signed comparison gives
 * the unsigned order.
 */
package app.codec;

public final class Int128 {

    private long high, low;

    public static Int128 subtract(Int128 a, Int128 b) {
        return add(a, negate(b));
    }

    public static Int128 add(Int128 a, Int128 b) {
        a.high += b.high;
        a.low += b.low;
        // After unsigned wrap-around, the sum is smaller than an addend only when a carry
        // occurred. For example, 0xFFFFFFFFFFFFFFFF + 1 gives 0, which is less than 1, so high
        // goes up by one.
        if (isUnsignedLess(a.low, b.low)) {
            a.high++;
        }
        return a;
    }

    public static Int128 multiply(long a, long b) {
        // The sign of the product is worked out from the operands, and the magnitudes are
        // multiplied as four 32-by-32-bit partial products.
        boolean negateResult = false;
        if (a < 0) {
            if (b < 0) {
                a = -a;
                b = -b;
            } else {
                negateResult = true;
                a = -a;
            }
        } else if (b < 0) {
            negateResult = true;
            b = -b;
        }
        long ahigh = a >>> 32;
        long alow = a & 0xFFFFFFFFL;
        long bhigh = b >>> 32;
        long blow = b & 0xFFFFFFFFL;
        long p0 = alow * blow;
        long p1 = alow * bhigh;
        long p2 = ahigh * blow;
        long p3 = ahigh * bhigh;
        long low = p0;
        long high = p3;
        long tmp = p1;
        tmp += p2;
        // The upper half of the middle terms goes into high. The lower half is shifted into low,
        // and any carry out of that addition is added to high.
        high += (tmp >>> 32);
        tmp <<= 32;
        low += tmp;
        high += isUnsignedLess(low, tmp) ? 1 : 0;
        Int128 result = new Int128(low, high);
        if (negateResult) {
            return negate(result);
        } else {
            return result;
        }
    }

    public static Int128 divide(Int128 dividend, Int128 divisor) {
        if ((divisor.low == 0) && (divisor.high == 0)) {
            throw new ArithmeticException("Int128: divide by zero");
        }
        boolean negate = (divisor.high < 0) != (dividend.high < 0);
        // From here on, copyDivisor holds |dividend| and copyDividend holds |divisor|.
        Int128 copyDivisor = new Int128(dividend);
        Int128 copyDividend = new Int128(divisor);
        if (copyDivisor.high < 0) {
            copyDivisor = negate(copyDivisor);
        }
        if (copyDividend.high < 0) {
            copyDividend = negate(copyDividend);
        }
        // When |divisor| is greater than |dividend|, the quotient is 0 and the loop is skipped.
        if ((copyDividend.high > copyDivisor.high)
            || ((copyDividend.high == copyDivisor.high)
                && isUnsignedLess(copyDivisor.low, copyDividend.low))) {
            return new Int128(0);
        }
        // result starts as |dividend|. Its bits shift out from the top into the remainder
        // (copyDividend) while quotient bits shift in at the bottom. copyDivisor now holds
        // -|divisor|, so adding it subtracts the divisor.
        Int128 result = new Int128(copyDivisor);
        Int128 magnitude = copyDividend;
        copyDivisor = negate(copyDividend);
        copyDividend = new Int128(0);
        int i;
        // shift-and-subtract long division over all 128 bits
        for (i = 0; i < 128; i++) {
            copyDividend.high <<= 1;
            if (copyDividend.low < 0) {
                copyDividend.high++;
            }
            copyDividend.low <<= 1;
            if (result.high < 0) {
                copyDividend.low++;
            }
            result.high <<= 1;
            if (result.low < 0) {
                result.high++;
            }
            result.low <<= 1;
            // When the remainder is at least |divisor|, the divisor is subtracted and the current
            // quotient bit is set to 1.
            if (!isLessThan(copyDividend, magnitude)) {
                copyDividend = add(copyDividend, copyDivisor);
                result.low++;
            }
        }
        // The sign is applied last, so -7 / 2 gives -3.
        if (negate) {
            result = negate(result);
        }
        return result;
    }

    private static Int128 negate(Int128 in) {
        // The two's complement is -low together with ~high. When low is 0, the +1 carries into
        // high, which gives -high instead. Zero returns the same instance.
        if (in.low == 0) {
            if (in.high == 0) {
                return in;
            } else {
                return new Int128(0, -in.high);
            }
        } else {
            return new Int128(-in.low, ~in.high);
        }
    }

    public Int128() {
    }

    public Int128(long n) {
        low = n;
        // Sign-extends into high: -1 becomes high -1 and low -1.
        if (n < 0) {
            high = -1;
        } else {
            high = 0;
        }
    }

    private Int128(long l, long h) {
        this.low = l;
        this.high = h;
    }

    private Int128(Int128 i) {
        high = i.high;
        low = i.low;
    }

    private static boolean isUnsignedLess(long a, long b) {
        // Adding Long.MIN_VALUE flips the sign bit, so 0xFFFFFFFFFFFFFFFF, which is -1 as a signed
        // value, compares above 1.
        a += Long.MIN_VALUE;
        b += Long.MIN_VALUE;
        return a < b;
    }

    public static boolean isLessThan(Int128 a, Int128 b) {
        // The signed high words decide the order first. The low words are compared unsigned only
        // when the high words are equal.
        if (a.high != b.high) {
            return a.high < b.high;
        }
        return isUnsignedLess(a.low, b.low);
    }

    public final boolean isNegative() {
        return high < 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Int128) {
            Int128 i = (Int128) obj;
            return (high == i.high) && (low == i.low);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(high) ^ Long.hashCode(low);
    }

    public final double toDouble() {
        // A negative value is converted through its magnitude. A low word with its top bit set has
        // 2^64 added so it is read as unsigned, and high is scaled by 2^64.
        if (high < 0) {
            Int128 tmp = new Int128(this);
            tmp = negate(tmp);
            double result;
            if (tmp.low < 0) {
                result = -(tmp.low + 18446744073709551616.0);
            } else {
                result = -tmp.low;
            }
            result -= tmp.high * 18446744073709551616.0;
            return result;
        } else {
            double result = low;
            if (result < 0) {
                result += 18446744073709551616.0;
            }
            result += high * 18446744073709551616.0;
            return result;
        }
    }
}
