/*
 * Arithmetic modulo the 256-bit value MODULUS, with field elements held as eight 32-bit words,
 * word 0 least significant. add, subtract, twice and addOne keep results below MODULUS with one
 * conditional subtractModulus or add-back, which suffices only when the inputs are already below
 * MODULUS. multiply and square first form a 16-word product through FieldOps. reduceWide then
 * folds the upper eight words into the lower eight and hands the last carry word to reduce32.
 */
package app.codec;

import java.math.BigInteger;

public final class Field256 {
	static final int[] MODULUS = { -1, -1, 0, -1, -1, -1, -1, -2 };
	/**
	 * Sixteen-word constant used only by multiplyAddWide to keep double-length sums within 16
	 * words.
	 */
	static final int[] MODULUS_SQUARED = { 1, 0, -2, 1, 1, -2, 0, 2, -2, -3, 3, -2, -1, -1, 0, -2 };

	/**
	 * Adds i times (2^256 - MODULUS) at words 0, 2, 3 and 7, which folds a carry word i from above
	 * 2^256 back in. The one subtractModulus at the end is the only further correction.
	 */
	public static void reduce32(int i, int[] zs) {
		long a0 = (zs[0] & 0xFFFFFFFFL) + (i & 0xFFFFFFFFL);
		zs[0] = (int) a0;
		a0 >>= 32;
		if (a0 != 0) {
			a0 += zs[1] & 0xFFFFFFFFL;
			zs[1] = (int) a0;
			a0 >>= 32;
		}
		a0 += (zs[2] & 0xFFFFFFFFL) - (i & 0xFFFFFFFFL);
		zs[2] = (int) a0;
		a0 >>= 32;
		a0 += (zs[3] & 0xFFFFFFFFL) + (i & 0xFFFFFFFFL);
		zs[3] = (int) a0;
		a0 >>= 32;
		if (a0 != 0) {
			a0 += zs[4] & 0xFFFFFFFFL;
			zs[4] = (int) a0;
			a0 >>= 32;
			a0 += zs[5] & 0xFFFFFFFFL;
			zs[5] = (int) a0;
			a0 >>= 32;
			a0 += zs[6] & 0xFFFFFFFFL;
			zs[6] = (int) a0;
			a0 >>= 32;
		}
		a0 += (zs[7] & 0xFFFFFFFFL) + (i & 0xFFFFFFFFL);
		zs[7] = (int) a0;
		a0 >>= 32;
		// z[7] >>> 1 >= 0x7FFFFFFF holds only when the top word is 0xFFFFFFFE or 0xFFFFFFFF, at or
		// above MODULUS's top word 0xFFFFFFFE. The full gte comparison therefore runs only for
		// values that can reach MODULUS.
		if (a0 != 0 || (zs[7] >>> 1) >= 0x7FFFFFFF
				&& FieldOps.gte(zs, MODULUS)) {
			subtractModulus(zs);
		}
	}

	/**
	 * Squares x count times in a row, giving x^(2^count); a count of 3 yields x^8. A count of 0 or
	 * less still squares once, because the first square comes before the loop test, and tmp is
	 * reused for every wide product.
	 */
	public static void squareRepeated(int[] x, int count, int[] z) {
		int[] tmp = new int[16];
		FieldOps.squareWide(x, tmp);
		reduceWide(tmp, z);
		while (--count > 0) {
			FieldOps.squareWide(z, tmp);
			reduceWide(tmp, z);
		}
	}

	/**
	 * Zero is handled on its own because MODULUS minus 0 is MODULUS itself, which lies outside 0
	 * to MODULUS-1.
	 */
	public static void negate(int[] x, int[] zo) {
		if (FieldOps.isZero(x))
		{
			FieldOps.setZero(zo);
			return;
		}
		FieldOps.sub(MODULUS, x, zo);
	}

	/**
	 * Adds +1, -1, +1 and +1 at words 0, 2, 3 and 7 and drops the carry out of word 7, which
	 * equals subtracting MODULUS modulo 2^256. Words 1 and 4 to 6 are touched only when a carry
	 * reaches them.
	 */
	private static void subtractModulus(int[] z) {
		long a0 = (z[0] & 0xFFFFFFFFL) + 1;
		z[0] = (int) a0;
		a0 >>= 32;
		if (a0 != 0) {
			a0 += z[1] & 0xFFFFFFFFL;
			z[1] = (int) a0;
			a0 >>= 32;
		}
		a0 += (z[2] & 0xFFFFFFFFL) - 1;
		z[2] = (int) a0;
		a0 >>= 32;
		a0 += (z[3] & 0xFFFFFFFFL) + 1;
		z[3] = (int) a0;
		a0 >>= 32;
		if (a0 != 0) {
			a0 += z[4] & 0xFFFFFFFFL;
			z[4] = (int) a0;
			a0 >>= 32;
			a0 += z[5] & 0xFFFFFFFFL;
			z[5] = (int) a0;
			a0 >>= 32;
			a0 += z[6] & 0xFFFFFFFFL;
			z[6] = (int) a0;
			a0 >>= 32;
		}
		a0 += (z[7] & 0xFFFFFFFFL) + 1;
		z[7] = (int) a0;
	}

	public static void add(int[] x, int[] y, int[] z) {
		// The sum of two reduced values is below twice MODULUS, so either a carry out of word 7 or
		// a result at least MODULUS needs exactly one subtraction.
		if (FieldOps.add(x, y, z) != 0
				|| (z[7] >>> 1) >= 0x7FFFFFFF
				&& FieldOps.gte(z, MODULUS)) {
			subtractModulus(z);
		}
	}

	public static void multiply(int[] x, int[] y, int[] z) {
		// tt holds the full 512-bit product as 16 words before reduction.
		int[] tt = new int[16];
		FieldOps.multiplyWide(x, y, tt);
		reduceWide(tt, z);
	}

	public static void subtract(int[] x, int[] y, int[] z) {
		// A borrow means x was less than y. The steps below add MODULUS back by subtracting 2^256
		// - MODULUS word by word, and the borrow cancels the missing 2^256.
		if (FieldOps.sub(x, y, z) != 0) {
			long a0 = (z[0] & 0xFFFFFFFFL) - 1;
			z[0] = (int) a0;
			a0 >>= 32;
			if (a0 != 0) {
				a0 += z[1] & 0xFFFFFFFFL;
				z[1] = (int) a0;
				a0 >>= 32;
			}
			a0 += (z[2] & 0xFFFFFFFFL) + 1;
			z[2] = (int) a0;
			a0 >>= 32;
			a0 += (z[3] & 0xFFFFFFFFL) - 1;
			z[3] = (int) a0;
			a0 >>= 32;
			if (a0 != 0) {
				a0 += z[4] & 0xFFFFFFFFL;
				z[4] = (int) a0;
				a0 >>= 32;
				a0 += z[5] & 0xFFFFFFFFL;
				z[5] = (int) a0;
				a0 >>= 32;
				a0 += z[6] & 0xFFFFFFFFL;
				z[6] = (int) a0;
				a0 >>= 32;
			}
			a0 += (z[7] & 0xFFFFFFFFL) - 1;
			z[7] = (int) a0;
		}
	}

	public static int[] fromBigInteger(BigInteger x) {
		int[] z = FieldOps.fromBigInteger(x);
		// Only one subtraction is made, so the result is below MODULUS only when the input was
		// below twice MODULUS.
		if ((z[7] >>> 1) >= 0x7FFFFFFF && FieldOps.gte(z, MODULUS)) {
			FieldOps.subFrom(MODULUS, z);
		}
		return z;
	}

	/**
	 * A bit shifted out of the top means the value passed 2^256, and subtractModulus folds it back.
	 */
	public static void twice(int[] x, int[] z) {
		if (IntArrayMath.shiftLeftOne(8, x, 0, z) != 0
				|| (z[7] >>> 1) >= 0x7FFFFFFF
				&& FieldOps.gte(z, MODULUS)) {
			subtractModulus(z);
		}
	}

	public static void square(int[] x, int[] z) {
		int[] tt = new int[16];
		FieldOps.squareWide(x, tt);
		reduceWide(tt, z);
	}

	/**
	 * The high half za[8..15] is folded into the low half using the shape of MODULUS, with the
	 * partial sums x0 to x4 shared across several output words. The signed long carry c absorbs
	 * the subtracted terms, and whatever is left above zz[7] is passed to reduce32 as one word.
	 */
	public static void reduceWide(int[] za, int[] zz) {
		long zo0 = za[8] & 0xFFFFFFFFL;
		long zo1 = za[9] & 0xFFFFFFFFL;
		long zo2 = za[10] & 0xFFFFFFFFL;
		long zo3 = za[11] & 0xFFFFFFFFL;
		long zo4 = za[12] & 0xFFFFFFFFL;
		long zo5 = za[13] & 0xFFFFFFFFL;
		long zo6 = za[14] & 0xFFFFFFFFL;
		long zo7 = za[15] & 0xFFFFFFFFL;

		long c;

		long x0 = zo2 + zo3;
		long x1 = zo5 + zo6;
		long x2 = x1 + (zo7 << 1);
		long x3 = zo0 + zo1 + x1;
		long x4 = x0 + (zo4 + zo7) + x3;

		c = (za[0] & 0xFFFFFFFFL) + x4 + zo5 + zo6 + zo7;
		zz[0] = (int) c;
		c >>= 32;
		c += (za[1] & 0xFFFFFFFFL) + x4 - zo0 + zo6 + zo7;
		zz[1] = (int) c;
		c >>= 32;
		c += (za[2] & 0xFFFFFFFFL) - x3;
		zz[2] = (int) c;
		c >>= 32;
		c += (za[3] & 0xFFFFFFFFL) + x4 - zo1 - zo2 + zo5;
		zz[3] = (int) c;
		c >>= 32;
		c += (za[4] & 0xFFFFFFFFL) + x4 - x0 - zo0 + zo6;
		zz[4] = (int) c;
		c >>= 32;
		c += (za[5] & 0xFFFFFFFFL) + x2 + zo2;
		zz[5] = (int) c;
		c >>= 32;
		c += (za[6] & 0xFFFFFFFFL) + zo3 + zo6 + zo7;
		zz[6] = (int) c;
		c >>= 32;
		c += (za[7] & 0xFFFFFFFFL) + x4 + x2 + zo4;
		zz[7] = (int) c;
		c >>= 32;

		// reduce32 folds that final carry word back in and makes the last conditional subtraction.
		reduce32((int) c, zz);
	}

	/**
	 * Incrementing a value below MODULUS gives at most MODULUS, so one subtraction is enough;
	 * MODULUS-1 plus one ends as 0.
	 */
	public static void addOne(int[] x, int[] z) {
		if (IntArrayMath.incrementCopy(8, x, z) != 0
				|| (z[7] >>> 1) >= 0x7FFFFFFF
				&& FieldOps.gte(z, MODULUS)) {
			subtractModulus(z);
		}
	}

	/**
	 * z holds 16 words and MODULUS_SQUARED is subtracted at most once, so the result is fully
	 * reduced only when the sum is below twice MODULUS_SQUARED.
	 */
	public static void multiplyAddWide(int[] x, int[] y, int[] z) {
		// Uses the same top-word prefilter as the 8-word functions, here against MODULUS_SQUARED's
		// top word 0xFFFFFFFE.
		if (FieldOps.mulAddTo(x, y, z) != 0 || (z[15] >>> 1) >= 0x7FFFFFFF
				&& IntArrayMath.isGreaterOrEqual(16, z, MODULUS_SQUARED)) {
			IntArrayMath.subtractInto(16, MODULUS_SQUARED, z);
		}
	}
}
