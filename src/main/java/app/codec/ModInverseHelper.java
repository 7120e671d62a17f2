/*
 * Computes a modular inverse of multi-word integers by the binary extended Euclidean method. The
 * loop keeps u and v with coefficients a and b, starting from x with 1 and the modulus with 0. It
 * subtracts the smaller of u and v from the larger, applies the same subtraction to the
 * coefficients, and strips factors of two through inverseStep, which halves the matching
 * coefficient modulo the modulus. When u or v reaches one, copyResult stores its coefficient.
 */
package app.codec;

public abstract class ModInverseHelper {
    // Binary inversion of x modulo the given modulus; the inverse is written to result.
    public static void modInverse(int[] modulus, int[] x, int[] result) {
        int len = modulus.length;
        if (IntArrayMath.isZero(len, x)) {
            throw new IllegalArgumentException("'x' cannot be 0");
        }
        boolean isOne = IntArrayMath.isOne(len, x);
        // bCarry and aCarry hold the overflow of b and a above len words and may be negative
        // between steps.
        int bCarry = 0;
        if (isOne) {
            System.arraycopy(x, 0, result, 0, len);
            return;
        }
        int[] u = IntArrayMath.copyOf(len, x);
        int[] a = new int[len];
        a[0] = 1;
        int aCarry;
        if ((1 & u[0]) == 0) {
            aCarry = ModInverseHelper.inverseStep(modulus, u, len, a, 0);
        } else {
            aCarry = 0;
        }
        if (IntArrayMath.isOne(len, u)) {
            ModInverseHelper.copyResult(modulus, aCarry, a, result);
            return;
        }
        int[] v = IntArrayMath.copyOf(len, modulus);
        int[] b = new int[len];
        int uvLen = len;
        while (true) {
            int top = uvLen - 1;
            if (u[top] == 0 && v[top] == 0) {
                --uvLen;
                continue;
            }
            if (IntArrayMath.isGreaterOrEqual(uvLen, u, v)) {
                IntArrayMath.subtractInto(uvLen, v, u);
                // The coefficient subtraction runs over all len words; its borrow, adjusted by
                // both carries, becomes the carry passed into inverseStep.
                aCarry = ModInverseHelper.inverseStep(modulus, u, uvLen, a, aCarry + (IntArrayMath.subtractInto(len, b, a) - bCarry));
                if (IntArrayMath.isOne(uvLen, u)) {
                    ModInverseHelper.copyResult(modulus, aCarry, a, result);
                    return;
                }
                continue;
            }
            IntArrayMath.subtractInto(uvLen, u, v);
            bCarry = ModInverseHelper.inverseStep(modulus, v, uvLen, b, bCarry + (IntArrayMath.subtractInto(len, a, b) - aCarry));
            if (IntArrayMath.isOne(uvLen, v)) {
                ModInverseHelper.copyResult(modulus, bCarry, b, result);
                return;
            }
        }
    }

    private static void copyResult(int[] modulus, int carry, int[] value, int[] result) {
        // A negative carry marks the coefficient as below zero, so the modulus is added once
        // before the result is stored.
        if (carry < 0) {
            IntArrayMath.addInto(modulus.length, value, modulus, result);
        } else {
            System.arraycopy(value, 0, result, 0, modulus.length);
        }
    }

    // Removes the trailing zero bits of u and halves a (modulo the modulus) as many times.
    private static int inverseStep(int[] modulus, int[] u, int uLen, int[] a, int carry) {
        int len = modulus.length;
        int shift = 0;
        // shift u down by a whole word while its lowest word is zero
        while (u[0] == 0) {
            int i = uLen;
            int next = 0;
            while (--i >= 0) {
                int word = u[i];
                u[i] = next;
                next = word;
            }
            shift += 32;
        }
        int low = u[0];
        int bits = 0;
        while ((low & 1) == 0) {
            low >>>= 1;
            ++bits;
        }
        if (bits > 0) {
            int prev = 0;
            while (--uLen >= 0) {
                int word = u[uLen];
                // Java masks shift counts to five bits, so prev << -bits shifts by 32 - bits; with
                // bits 3, the low 3 bits of the next higher word land in the top of this one.
                u[uLen] = prev << -bits | word >>> bits;
                prev = word;
            }
            shift += bits;
        }
        for (int i = 0; i < shift; ++i) {
            // An odd a first has the modulus added or subtracted, the direction chosen by the
            // carry's sign, so that it can be halved exactly.
            if ((a[0] & 1) != 0) {
                carry += carry < 0 ? IntArrayMath.addArrays(len, modulus, a) : IntArrayMath.subtractInto(len, modulus, a);
            }
            int top = carry;
            int j = len;
            while (--j >= 0) {
                int word = a[j];
                // Each word takes the low bit of the word above as its new top bit, and the top
                // word takes the carry's low bit.
                a[j] = top << 31 | word >>> 1;
                top = word;
            }
        }
        return carry;
    }
}
