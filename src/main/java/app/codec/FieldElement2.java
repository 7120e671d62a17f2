/*
 * Keeps each 8-word result below MODULUS: sums, doubles and increments subtract it once through
 * subtractModulus, and subtract adds it back after a borrow, so inputs must already be below
 * MODULUS. Products and squares are built as 16 words by FieldOps, then reduceWide folds the high
 * half down and passes its last carry to addWord.
 */
package app.codec;

import java.math.BigInteger;

// Arithmetic modulo a 256-bit prime on eight little-endian 32-bit words.
public final class FieldElement2 {

	/**
	 * The prime modulus.
	 */
	static final int[] MODULUS = { -1, -1, -1, 0, 0, 0, 1, -1 };
	static final int[] MODULUS_SQUARED = { 1, 0, 0, -2, -1, -1, -2, 1, -2, 1, -2, 1, 1, -2, 2, -2 };

	/**
	 * Folds word copies of 2^256 into z. Since 2^256 minus MODULUS is +1, -1, -1, +1 at words 0,
	 * 3, 6 and 7, it adds word at those words with a signed carry, skipping words 1–2 and 4–5 when
	 * no carry or borrow is pending.
	 */
	public static void addWord(int word, int[] z) {
		long c = 0;
		if (word != 0) {
			long test = word & 0xFFFFFFFFL;
			c += (z[0] & 0xFFFFFFFFL) + test;
			z[0] = (int) c;
			c >>= 32;
			if (c != 0)
			{
				c += (z[1] & 0xFFFFFFFFL); z[1] = (int) c; c >>= 32;
				c += (z[2] & 0xFFFFFFFFL); z[2] = (int) c; c >>= 32;
			}
			c += (z[3] & 0xFFFFFFFFL) - test; z[3] = (int) c; c >>= 32;
			if (c != 0)
			{
				c += (z[4] & 0xFFFFFFFFL); z[4] = (int) c; c >>= 32;
				c += (z[5] & 0xFFFFFFFFL); z[5] = (int) c; c >>= 32;
			}
			c += (z[6] & 0xFFFFFFFFL) - test; z[6] = (int) c; c >>= 32;
			c += (z[7] & 0xFFFFFFFFL) + test; z[7] = (int) c; c >>= 32;
		}

		// A value whose top word is not all ones is below MODULUS, whose top word is all ones, so
		// the full compare runs only in that case.
		if (c != 0 || (z[7] == -1 && FieldOps.gte(z, MODULUS)))
		{
			subtractModulus(z);
		}
	}

	public static void subtract(int[] x, int[] y, int[] z) {
		int c = FieldOps.sub(x, y, z);
		if (c != 0) // Subtraction underflow
		{
			// Adds MODULUS back by applying -1, +1, +1, -1 at words 0, 3, 6 and 7; dropping the
			// final carry cancels the borrow.
			long c64 = (z[0] & 0xFFFFFFFFL) - 1; z[0] = (int)c64; c64 >>= 32;
			if (c64 != 0)
			{
				c64 += (z[1] & 0xFFFFFFFFL); z[1] = (int)c64; c64 >>= 32;
				c64 += (z[2] & 0xFFFFFFFFL); z[2] = (int)c64; c64 >>= 32;
			}
			c64 += (z[3] & 0xFFFFFFFFL) + 1; z[3] = (int)c64; c64 >>= 32;
			if (c64 != 0)
			{
				c64 += (z[4] & 0xFFFFFFFFL); z[4] = (int)c64; c64 >>= 32;
				c64 += (z[5] & 0xFFFFFFFFL); z[5] = (int)c64; c64 >>= 32;
			}
			c64 += (z[6] & 0xFFFFFFFFL) + 1; z[6] = (int)c64; c64 >>= 32;
			c64 += (z[7] & 0xFFFFFFFFL) - 1; z[7] = (int)c64;
		}
	}

	/**
	 * Adds x * y to the 16-word zz and keeps it below MODULUS_SQUARED. It subtracts once on a carry
	 * out, otherwise only when zz is at least MODULUS_SQUARED.
	 */
	public static void multiplyAddWide(int[] x, int[] y, int[] zz) {
		int c = FieldOps.mulAddTo(x, y, zz);
		if (c != 0)
		{
			IntArrayMath.subtractInto(16, MODULUS_SQUARED, zz);
		}
		else if (zz[15] >>> 1 >= 0x7FFFFFFF)
		{
			// Reached only when the top word is 0xFFFFFFFE or 0xFFFFFFFF; MODULUS_SQUARED's top word
			// is 0xFFFFFFFE, so anything lower is already below it.
			if (IntArrayMath.isGreaterOrEqual(16, zz, MODULUS_SQUARED))
			{
				IntArrayMath.subtractInto(16, MODULUS_SQUARED, zz);
			}
		}
	}

	public static void add(int[] x, int[] y, int[] z) {
		int c = FieldOps.add(x, y, z);
		if (c != 0 || (z[7] == -1 && FieldOps.gte(z, MODULUS)))
		{
			subtractModulus(z);
		}
	}

	/**
	 * Zero is handled apart so the result is 0 rather than MODULUS itself.
	 */
	public static void negate(int[] x, int[] z) {
		if (FieldOps.isZero(x)) {
			FieldOps.setZero(z);
		} else {
			FieldOps.sub(MODULUS, x, z);
		}
	}

	/**
	 * Folds words 8–15 into eight words by adding and subtracting sums of high words at each low
	 * position through one signed long carry; the 6 taken from n is added back to the last carry
	 * before addWord folds it in.
	 */
	public static void reduceWide(int[] zz, int[] z) {
		long xx08 = zz[8] & 0xFFFFFFFFL;
		long xx09 = zz[9] & 0xFFFFFFFFL;
		long xx10 = zz[10] & 0xFFFFFFFFL;
		long xx11 = zz[11] & 0xFFFFFFFFL;
		long xx12 = zz[12] & 0xFFFFFFFFL;
		long xx13 = zz[13] & 0xFFFFFFFFL;
		long xx14 = zz[14] & 0xFFFFFFFFL;
		long xx15 = zz[15] & 0xFFFFFFFFL;

		long n = xx08 - 6;
		long t0 = xx09 + xx10;
		long t1 = xx10 + xx11 - xx15;
		long t2 = xx11 + xx12;
		long t3 = xx12 + xx13;
		long t4 = xx13 + xx14;
		long t5 = xx14 + xx15;
		long t6 = t4 - (n + xx09);

		long cc = 0;
		cc += (zz[0] & 0xFFFFFFFFL) - t2 - t6;
		z[0] = (int)cc; cc >>= 32;
		cc += (zz[1] & 0xFFFFFFFFL) + t0 - t3 - t5;
		z[1] = (int)cc; cc >>= 32;
		cc += (zz[2] & 0xFFFFFFFFL) + t1 - t4;
		z[2] = (int)cc; cc >>= 32;
		cc += (zz[3] & 0xFFFFFFFFL) + (t2 << 1) + t6 - t5;
		z[3] = (int)cc; cc >>= 32;
		cc += (zz[4] & 0xFFFFFFFFL) + (t3 << 1) + xx14 - t0;
		z[4] = (int)cc; cc >>= 32;
		cc += (zz[5] & 0xFFFFFFFFL) + (t4 << 1) - t1;
		z[5] = (int)cc; cc >>= 32;
		cc += (zz[6] & 0xFFFFFFFFL) + (t5 << 1) + t6;
		z[6] = (int)cc; cc >>= 32;
		cc += (zz[7] & 0xFFFFFFFFL) + (xx15 << 1) + n - t1 - t3;
		z[7] = (int)cc; cc >>= 32;
		cc += 6;

		addWord((int)cc, z);
	}

	public static void twice(int[] x, int[] z) {
		int c = IntArrayMath.shiftLeftOne(8, x, 0, z);
		if (c != 0 || (z[7] == -1 && FieldOps.gte(z, MODULUS)))
		{
			subtractModulus(z);
		}
	}

	public static void addOne(int[] x, int[] z) {
		int c = IntArrayMath.incrementCopy(8, x, z);
		if (c != 0 || (z[7] == -1 && FieldOps.gte(z, MODULUS)))
		{
			subtractModulus(z);
		}
	}

	public static void multiplyReduced(int[] x, int[] y, int[] z) {
		int[] c = new int[16];
		FieldOps.multiplyWide(x, y, c);
		reduceWide(c, z);
	}

	public static int[] fromBigInteger(BigInteger x) {
		int[] z = FieldOps.fromBigInteger(x);
		if (z[7] == -1 && FieldOps.gte(z, MODULUS)) {
			FieldOps.subFrom(MODULUS, z);
		}
		return z;
	}

	/**
	 * Subtracts MODULUS modulo 2^256 by adding its complement, +1, -1, -1, +1 at words 0, 3, 6 and
	 * 7, and drops the last carry.
	 */
	private static void subtractModulus(int[] z) {
		long c = 1;

		c += (z[0] & 0xFFFFFFFFL); z[0] = (int) c; c >>= 32;
		if (c != 0) {
			c += (z[1] & 0xFFFFFFFFL); z[1] = (int) c; c >>= 32;
			c += (z[2] & 0xFFFFFFFFL); z[2] = (int) c; c >>= 32;
		}
		c += (z[3] & 0xFFFFFFFFL) - 1; z[3] = (int) c; c >>= 32;
		if (c != 0) {
			c += (z[4] & 0xFFFFFFFFL); z[4] = (int) c; c >>= 32;
			c += (z[5] & 0xFFFFFFFFL); z[5] = (int) c; c >>= 32;
		}
		c += (z[6] & 0xFFFFFFFFL) - 1; z[6] = (int) c; c >>= 32;
		c += (z[7] & 0xFFFFFFFFL) + 1; z[7] = (int) c;
	}

	public static void square(int[] x, int[] z) {
		int[] zz = new int[16];
		FieldOps.squareWide(x, zz);
		reduceWide(zz, z);
	}

	/**
	 * Squares and reduces repeatedly; for count 3 the first squaring plus two loop passes give x
	 * to the 8th power.
	 */
	public static void squareRepeated(int[] x, int count, int[] z) {
		int[] zz = new int[16];
		FieldOps.squareWide(x, zz);
		reduceWide(zz, z);

		while (--count > 0) {
			FieldOps.squareWide(z, zz);
			reduceWide(zz, z);
		}
	}

}
