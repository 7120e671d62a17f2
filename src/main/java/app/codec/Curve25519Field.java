package app.codec;

import java.math.BigInteger;

/**
 * Field elements are 8 little-endian 32-bit limbs. modulusLimbs reads as 2^255 - 19, since -19 and
 * -1 are 2^32 - 19 and 2^32 - 1 unsigned.
 */
public final class Curve25519Field {
    static final int[] modulusLimbs = {-19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE};
    private static final int[] paddedModulus = {361, 0, 0, 0, 0, 0, 0, 0, -19, -1, -1, -1, -1, -1, -1, 1073741823};

    /**
     * Doubles the value, then brings it back below the modulus with one subtraction.
     */
    public static void twice(int[] iArr, int[] iArr2) {
        IntArrayMath.shiftLeftOne(8, iArr, 0, iArr2);
        if (FieldOps.gte(iArr2, modulusLimbs)) {
            addNineteenAndFold(iArr2);
        }
    }

    /**
     * Squares at least once even when i is 0 or negative, because the first squaring happens
     * before the counter is checked.
     */
    public static void squareTimes(int[] iArr, int i, int[] iArr2) {
        int[] iArr3 = new int[16];
        FieldOps.squareWide(iArr, iArr3);
        reduceWide(iArr3, iArr2);
        while (--i > 0) {
            FieldOps.squareWide(iArr2, iArr3);
            reduceWide(iArr3, iArr2);
        }
    }

    public static void negate(int[] iArr, int[] iArr2) {
        // Zero is special-cased so the result is 0, not the modulus itself.
        if (FieldOps.isZero(iArr)) {
            FieldOps.setZero(iArr2);
        } else {
            FieldOps.sub(modulusLimbs, iArr, iArr2);
        }
    }

    /**
     * Adding 19 and taking 2^31 off the top limb removes 2^255 - 19 in total. Returns the final
     * carry word.
     */
    private static int addNineteenAndFold(int[] iArr) {
        long from = (iArr[0] & 0xffffffffL) + 19;
        iArr[0] = (int) from;
        long j = from >> 32;
        if (j != 0) {
            j = (long) IntArrayMath.incrementFrom(7, iArr, 1);
        }
        long from2 = ((iArr[7] & 0xffffffffL) - 2147483648L) + j;
        iArr[7] = (int) from2;
        return (int) (from2 >> 32);
    }

    /**
     * Adds the two values and subtracts the modulus once if the sum reaches it.
     */
    public static void add(int[] iArr, int[] iArr2, int[] iArr3) {
        FieldOps.add(iArr, iArr2, iArr3);
        if (FieldOps.gte(iArr3, modulusLimbs)) {
            addNineteenAndFold(iArr3);
        }
    }

    public static void multiply(int[] iArr, int[] iArr2, int[] iArr3) {
        int[] iArr4 = new int[16];
        FieldOps.multiplyWide(iArr, iArr2, iArr4);
        reduceWide(iArr4, iArr3);
    }

    public static void subtract(int[] iArr, int[] iArr2, int[] iArr3) {
        // A borrow means the result wrapped below zero, so the modulus is added back: 19 is taken
        // away and 2^31 is added to the top limb.
        if (FieldOps.sub(iArr, iArr2, iArr3) != 0) {
            long from = (iArr3[0] & 0xffffffffL) - 19;
            iArr3[0] = (int) from;
            long j = from >> 32;
            if (j != 0) {
                j = (long) IntArrayMath.decrementFrom(7, iArr3, 1);
            }
            iArr3[7] = (int) (((iArr3[7] & 0xffffffffL) + 2147483648L) + j);
        }
    }

    public static void reduce32(int i, int[] iArr) {
        int i2 = iArr[7];
        // Bits at 2^255 and above fold down times 19, since 2^255 leaves 19 modulo 2^255 - 19. The
        // word i sits at 2^256, hence the extra shift by one.
        iArr[7] = (i2 & Integer.MAX_VALUE) + IntArrayMath.addWordToFirst(7, ((((i << 1) | (i2 >>> 31)) * 19)), iArr);
        if (FieldOps.gte(iArr, modulusLimbs)) {
            addNineteenAndFold(iArr);
        }
    }

    public static int[] fromBigInteger(BigInteger bigInteger) {
        int[] result = FieldOps.fromBigInteger(bigInteger);
        // Repeats until below the modulus, so oversized inputs take several passes.
        while (FieldOps.gte(result, modulusLimbs)) {
            FieldOps.subFrom(modulusLimbs, result);
        }
        return result;
    }

    public static void square(int[] iArr, int[] iArr2) {
        int[] iArr3 = new int[16];
        FieldOps.squareWide(iArr, iArr3);
        reduceWide(iArr3, iArr2);
    }

    /**
     * Splits a 16-limb value at bit 255 and adds 19 times the high part to the low part. For
     * example, 2^255 + 5 becomes 19 + 5 = 24.
     */
    public static void reduceWide(int[] iArr, int[] iArr2) {
        int i = iArr[7];
        int i2 = 0;
        int i3 = i;
        while (i2 < 8) {
            int i4 = iArr[i2 + 8];
            iArr2[i2] = (i3 >>> 31) | (i4 << 1);
            i2++;
            i3 = i4;
        }
        long j = ((iArr2[0] & 0xffffffffL) * 19) + (iArr[0] & 0xffffffffL) + 0;
        iArr2[0] = (int) j;
        long j2 = (j >>> 32) + ((iArr2[1] & 0xffffffffL) * 19) + (iArr[1] & 0xffffffffL);
        iArr2[1] = (int) j2;
        long j3 = (j2 >>> 32) + ((iArr2[2] & 0xffffffffL) * 19) + (iArr[2] & 0xffffffffL);
        iArr2[2] = (int) j3;
        long j4 = (j3 >>> 32) + ((iArr2[3] & 0xffffffffL) * 19) + (iArr[3] & 0xffffffffL);
        iArr2[3] = (int) j4;
        long j5 = (j4 >>> 32) + ((iArr2[4] & 0xffffffffL) * 19) + (iArr[4] & 0xffffffffL);
        iArr2[4] = (int) j5;
        long j6 = (j5 >>> 32) + ((iArr2[5] & 0xffffffffL) * 19) + (iArr[5] & 0xffffffffL);
        iArr2[5] = (int) j6;
        long j7 = (j6 >>> 32) + ((iArr2[6] & 0xffffffffL) * 19) + (iArr[6] & 0xffffffffL);
        iArr2[6] = (int) j7;
        long j8 = (j7 >>> 32) + (19 * (iArr2[7] & 0xffffffffL)) + (iArr[7] & 0xffffffffL);
        iArr2[7] = (int) j8;
        int i5 = iArr2[7];
        // Folds the carry and the new bit 255 once more. Subtracting the input's own bit 255 stops
        // it from being counted in both halves.
        iArr2[7] = (i5 & Integer.MAX_VALUE) + IntArrayMath.addWordToFirst(7, ((((int) (j8 >>> 32) << 1) + ((i5 >>> 31) - (i >>> 31))) * 19), iArr2);
        if (FieldOps.gte(iArr2, modulusLimbs)) {
            addNineteenAndFold(iArr2);
        }
    }

    public static void addOne(int[] iArr, int[] iArr2) {
        // Adds one to the 8-limb value before the single conditional subtraction.
        IntArrayMath.incrementCopy(8, iArr, iArr2);
        if (FieldOps.gte(iArr2, modulusLimbs)) {
            addNineteenAndFold(iArr2);
        }
    }

    public static void multiplyAddWide(int[] iArr, int[] iArr2, int[] iArr3) {
        FieldOps.mulAddTo(iArr, iArr2, iArr3);
        int[] iArr4 = paddedModulus;
        // The 16-limb sum is brought under paddedModulus with one subtraction when it reaches it.
        if (IntArrayMath.isGreaterOrEqual(16, iArr3, iArr4)) {
            long from = (iArr3[0] & 0xffffffffL) - (iArr4[0] & 0xffffffffL);
            iArr3[0] = (int) from;
            long j = from >> 32;
            if (j != 0) {
                j = (long) IntArrayMath.decrementFrom(8, iArr3, 1);
            }
            long from2 = ((iArr3[8] & 0xffffffffL) + 19) + j;
            iArr3[8] = (int) from2;
            long j2 = from2 >> 32;
            if (j2 != 0) {
                j2 = (long) IntArrayMath.incrementFrom(15, iArr3, 9);
            }
            iArr3[15] = (int) (j2 + ((iArr3[15] & 0xffffffffL) - ((iArr4[15] + 1) & 0xffffffffL)));
        }
    }
}
