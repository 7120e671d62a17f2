package app.codec;

import java.math.BigInteger;

/**
 * Implements operations in GF(2^239), reduced by x^239 + x^158 + 1,
 * with elements stored as four 64-bit words.
 *
 */
public final class BinaryFieldMath {

	/**
	 * Splits a field element into four 60-bit limbs.
	 */
	private static void compact(long[] bits, long[] out) {
		long b0 = bits[0];
		long b1 = bits[1];
		long b2 = bits[2];
		long b3 = bits[3];

		out[0] = b0 & 0xFFFFFFFFFFFFFFFL;
		out[1] = 0xFFFFFFFFFFFFFFFL & ((b0 >>> 60) ^ (b1 << 4));
		out[2] = 0xFFFFFFFFFFFFFFFL & ((b1 >>> 56) ^ (b2 << 8));
		out[3] = (b2 >>> 52) ^ (b3 << 12);
	}

	/**
	 * Derives the inverse of the argument x.
	 */
	public static void invert(long[] x, long[] z) {
		if (FieldOps.isZero(x)) {
			throw new IllegalStateException();
		}

		long[] t0 = new long[4], t1 = new long[4];

		square(x, t0);
		multiply(t0, x, t0);
		square(t0, t0);
		multiply(t0, x, t0);
		squareRepeated(t0, 3, t1);
		multiply(t1, t0, t1);
		square(t1, t1);
		multiply(t1, x, t1);
		squareRepeated(t1, 7, t0);
		multiply(t0, t1, t0);
		squareRepeated(t0, 14, t1);
		multiply(t1, t0, t1);
		square(t1, t1);
		multiply(t1, x, t1);
		squareRepeated(t1, 29, t0);
		multiply(t0, t1, t0);
		square(t0, t0);
		multiply(t0, x, t0);
		squareRepeated(t0, 59, t1);
		multiply(t1, t0, t1);
		square(t1, t1);
		multiply(t1, x, t1);
		squareRepeated(t1, 119, t0);
		multiply(t0, t1, t0);
		square(t0, z);
	}

	/**
	 * Computes the square of the argument x.
	 */
	public static void square(long[] x, long[] z) {
		long[] tt = new long[8];
		expand(x, tt);
		reduce(tt, z);
	}

	/**
	 * Computes the 2^f power of the argument x.
	 * <p>Argument f must be at least 1.
	 */
	private static void squareRepeated(long[] x, int f, long[] z) {
		long[] tt = new long[8];
		expand(x, tt);
		reduce(tt, z);

		while (--f > 0) {
			expand(z, tt);
			reduce(tt, z);
		}
	}

	private static void add(long[] a, long[] b, long[] out) {
		out[0] = a[0] ^ b[0];
		out[1] = a[1] ^ b[1];
		out[2] = a[2] ^ b[2];
		out[3] = a[3] ^ b[3];
		out[4] = a[4] ^ b[4];
		out[5] = a[5] ^ b[5];
		out[6] = a[6] ^ b[6];
		out[7] = a[7] ^ b[7];
	}

	/**
	 * Carry-less multiply of two 60-bit limbs, accumulated into zz[index] and zz[index + 1].
	 */
	private static void multiplyChunk(long a, long b, long[] zz, int index) {
		long[] u = new long[8];
		u[1] = b;
		u[2] = u[1] << 1;
		u[3] = u[2] ^ b;
		u[4] = u[2] << 1;
		u[5] = u[4] ^ b;
		u[6] = u[3] << 1;
		u[7] = u[6] ^ b;

		int a0 = (int) (a);
		long u0 = u[0x7 & a0];
		long um = u[0x7 & a0 >>> 3] << 3 ^ u0;
		long h = 0;

		int k = 54;
		do {
			int ak = (int) (a >>> k);
			long tk = u[0x7 & ak] ^ u[0x7 & ak >>> 3] << 3;

			um ^= tk << k;
			h ^= tk >>> -k;
			k -= 6;
		}
		while (k > 0);

		zz[index] ^= um & 0xFFFFFFFFFFFFFFFL;
		zz[index + 1] = ((a & 0x0820820820820820L & b << 4 >> 63) >>> 5 ^ h) << 4
			^ um >>> 60 ^ zz[index + 1];
	}

	/**
	 * Accumulates the result of a field multiply.
	 */
	public static void multiplyAdd(long[] x, long[] y, long[] z) {
		long[] tt = new long[8];
		multiplyRaw(x, y, tt);
		add(z, tt, z);
	}

	/**
	 * Spreads the bits of x into an 8-word polynomial, squaring it without reduction.
	 */
	private static void expand(long[] x, long[] out) {
		Interleave.expand64To128(x[0], out, 0);
		Interleave.expand64To128(x[1], out, 2);
		Interleave.expand64To128(x[2], out, 4);

		long x3 = x[3];
		out[6] = Interleave.expand32to64((int) (x3));
		out[7] = 0xFFFFFFFFL & Interleave.expand32to64((int) (x3 >>> 32));
	}

	/**
	 * Converts a BigInteger into field words, folding the bits above 239 back in.
	 */
	public static long[] fromBigInteger(BigInteger x) {
		long[] z = FieldOps.fromBigInteger64(x);
		long rl = z[3] >>> 47;
		z[0] ^= rl;
		z[2] ^= rl << 30;
		z[3] &= 0x7FFFFFFFFFFFL;
		return z;
	}

	/**
	 * Adds the unreduced square of x to the 8-word accumulator z.
	 */
	public static void squareAdd(long[] x, long[] z) {
		long[] tt = new long[8];
		expand(x, tt);
		add(z, tt, z);
	}

	private static void multiplyRaw(long[] x, long[] y, long[] zz) {
		long[] t0 = new long[4], t1 = new long[4];
		compact(x, t0);
		compact(y, t1);

		multiplyChunk(t0[0], t1[0], zz, 0);
		multiplyChunk(t0[1], t1[1], zz, 1);
		multiplyChunk(t0[2], t1[2], zz, 2);
		multiplyChunk(t0[3], t1[3], zz, 3);

		for (int i = 5; i > 0; --i) {
			zz[i] ^= zz[i - 1];
		}

		multiplyChunk(t0[0] ^ t0[1], t1[0] ^ t1[1], zz, 1);
		multiplyChunk(t0[2] ^ t0[3], t1[2] ^ t1[3], zz, 3);

		for (int i = 7; i > 1; --i) {
			zz[i] ^= zz[i - 2];
		}

		long t02 = t0[0] ^ t0[2];
		long t13 = t0[1] ^ t0[3];
		long t01 = t1[0] ^ t1[2];
		long t14 = t1[1] ^ t1[3];

		multiplyChunk(t02 ^ t13, t01 ^ t14, zz, 3);

		long[] qq = new long[3];
		multiplyChunk(t02, t01, qq, 0);
		multiplyChunk(t13, t14, qq, 1);

		long q0 = qq[0], q1 = qq[1], q2 = qq[2];
		zz[2] ^= q0;
		zz[3] = zz[3] ^ q0 ^ q1;
		zz[4] = zz[4] ^ q1 ^ q2;
		zz[5] ^= q2;

		// Repack the 60-bit limbs into 64-bit words.
		long z0 = zz[0];
		long z1 = zz[1];
		long z2 = zz[2];
		long z3 = zz[3];
		long z4 = zz[4];
		long z5 = zz[5];
		long z6 = zz[6];
		long z7 = zz[7];

		zz[0] = z0 ^ (z1 << 60);
		zz[1] = (z1 >>>  4) ^ (z2 << 56);
		zz[2] = (z2 >>>  8) ^ (z3 << 52);
		zz[3] = (z3 >>> 12) ^ (z4 << 48);
		zz[4] = (z4 >>> 16) ^ (z5 << 44);
		zz[5] = (z5 >>> 20) ^ (z6 << 40);
		zz[6] = (z6 >>> 24) ^ (z7 << 36);
		zz[7] = (z7 >>> 28);
	}

	/**
	 * Reduces the 8-word binary polynomial zz into the field element z.
	 */
	public static void reduce(long[] zz, long[] z) {
		long z0 = zz[0], z1 = zz[1], z2 = zz[2], z3 = zz[3], z4 = zz[4], z5 = zz[5], z6 = zz[6], z7 = zz[7];
		z6 ^= z7 >>> 17;
		z5 ^= (z7 << 47) ^ (z6 >>> 17);
		z4 ^= (z7 >>> 47) ^ (z6 << 47) ^ (z5 >>> 17);
		z3 ^= (z7 << 17) ^ (z6 >>> 47) ^ (z5 << 47) ^ (z4 >>> 17);

		long t = z3 >>> 47;

		z[0] = z0 ^ (z4 << 17) ^ t;
		z[1] = z1 ^ (z5 << 17) ^ (z4 >>> 47);
		z[2] = (t << 30) ^ (z2 ^ (z6 << 17) ^ (z5 >>> 47) ^ (z4 << 47));
		z[3] = z3 & 0x7FFFFFFFFFFFL;
	}

	/**
	 * Computes the product of x and y
	 */
	public static void multiply(long[] x, long[] y, long[] z) {
		long[] zz = new long[8];
		multiplyRaw(x, y, zz);
		reduce(zz, z);
	}
}
