package app.codec;

import java.math.BigInteger;

/// Field‑arithmetic helpers for the P‑384 prime, on little-endian 12-word int arrays.
/// <p>
/// Methods write their result into their last array argument.
///

public final class Prime384FieldOps {
  /// P‑384 prime: 2^384 − 2^128 − 2^96 + 2^32 − 1
  ///

  static final int[] primeLimbs = {
    -1, 0, 0, -1, -2, -1, -1, -1, -1, -1, -1, -1
  };

  static final int[] squaredPrimeLimbs = {
    1, -2, 0, 2, 0, -2, 0, 2, 1, 0, 0, 0, -2, 1, 0, -2, -3, -1, -1, -1, -1, -1, -1, -1
  };

  ///
  /// Added to a 24-word value in addWideMod once it reaches squaredPrimeLimbs.
  ///

  private static final int[] squaredPrimeComplementLimbs = {
    -1, 1, -1, -3, -1, 1, -1, -3, -2, -1, -1, -1, 1, -2, -1, 1, 2
  };

  public static void addWordReduce(int value, int[] z) {
    // Adds value × (2^384 − P) to z, then reduces once if needed.
    long c = 0;
    if (value != 0) {
      final long value64 = value & 0xFFFFFFFFL;
      c += (z[0] & 0xFFFFFFFFL) + value64;
      z[0] = (int)c;
      c >>= 32;
      c += ((z[1] & 0xFFFFFFFFL) - value64);
      z[1] = (int)c;
      c >>= 32;
      if (c != 0) {
        c += (z[2] & 0xFFFFFFFFL);
        z[2] = (int)c;
        c >>= 32;
      }
      c += ((z[3] & 0xFFFFFFFFL) + value64);
      z[3] = (int)c;
      c >>= 32;
      c += ((z[4] & 0xFFFFFFFFL) + value64);
      z[4] = (int)c;
      c >>= 32;
    }
    // Values at or above P always have an all-ones top word, so the z[11] test skips most
    // comparisons.
    if ((c != 0 && IntArrayMath.incrementFrom(12, z, 5) != 0)
        || (z[11] == -1 && IntArrayMath.isGreaterOrEqual(12, z, primeLimbs)))
      reduceOverflow(z);
  }

  public static void squareRepeated(int[] values, int times, int[] z) {

    // Squaring x a total of N times computes x^(2^N).

    final int[] uux = new int[24];

    IntArrayOps.square(values, uux);
    reduceWide(uux, z);

    // Any times of 1 or less still squares once; times 3 yields x^8.
    while (--times > 0) {
      IntArrayOps.square(z, uux);
      reduceWide(uux, z);
    }
  }

  /// Reduce a wide integer modulo the P‑384 prime
  /// and store the result in <em>z</em>.
  ///
  /// @param x an array that should contain exactly 24 int elements.
  /// @param z an array that should contain at least 12 elements to hold the reduced result.
  ///

  public static void reduceWide(int[] x, int[] z) {
    final long u16 = x[16] & 0xFFFFFFFFL;
    final long u17 = x[17] & 0xFFFFFFFFL;
    final long u18 = x[18] & 0xFFFFFFFFL;
    final long u19 = x[19] & 0xFFFFFFFFL;
    final long u20 = x[20] & 0xFFFFFFFFL;
    final long u21 = x[21] & 0xFFFFFFFFL;
    final long u22 = x[22] & 0xFFFFFFFFL;
    final long u23 = x[23] & 0xFFFFFFFFL;

    final long Z00 = (x[12] & 0xFFFFFFFFL) + u20 - 1;
    final long Z04 = (x[13] & 0xFFFFFFFFL) + u22;
    final long Z08 = (x[14] & 0xFFFFFFFFL) + u22 + u23;
    final long Z12 = (x[15] & 0xFFFFFFFFL) + u23;

    final long Z06 = u17 + u21;
    final long Z10 = u21 - u23;
    final long a66 = Z00 + Z10;
    final long a78 = u22 - u23;

    long c = 0;

    // c is signed, so the arithmetic shift carries borrows as well as carries into the next word.
    c += (x[0] & 0xFFFFFFFFL) + a66;
    z[0] = (int)c;
    c >>= 32;

    c += (x[1] & 0xFFFFFFFFL) + u23 + Z04 - Z00;
    z[1] = (int)c;
    c >>= 32;

    c += (x[2] & 0xFFFFFFFFL) - u21 + Z08 - Z04;
    z[2] = (int)c;
    c >>= 32;

    c += (x[3] & 0xFFFFFFFFL) - Z08 + Z12 + a66;
    z[3] = (int)c;
    c >>= 32;

    c += (x[4] & 0xFFFFFFFFL) + u16 + u21 + Z04 - Z12 + a66;
    z[4] = (int)c;
    c >>= 32;

    c += (x[5] & 0xFFFFFFFFL) - u16 + Z04 + Z08 + Z06;
    z[5] = (int)c;
    c >>= 32;

    c += (x[6] & 0xFFFFFFFFL) + u18 - u17 + Z08 + Z12;
    z[6] = (int)c;
    c >>= 32;

    c += (x[7] & 0xFFFFFFFFL) + u16 + u19 - u18 + Z12;
    z[7] = (int)c;
    c >>= 32;

    c += (x[8] & 0xFFFFFFFFL) + u16 + u17 + u20 - u19;
    z[8] = (int)c;
    c >>= 32;

    c += (x[9] & 0xFFFFFFFFL) + u18 - u20 + Z06;
    z[9] = (int)c;
    c >>= 32;

    c += (x[10] & 0xFFFFFFFFL) + u18 + u19 - Z10 + a78;
    z[10] = (int)c;
    c >>= 32;

    c += (x[11] & 0xFFFFFFFFL) + u19 + u20 - a78;
    z[11] = (int)c;
    c >>= 32;
    c += 1;

    // The last carry is folded in through 2^384 ≡ 2^128 + 2^96 − 2^32 + 1 (mod P).
    addWordReduce((int)c, z);
  }

  private static void reduceOverflow(int[] z) {
    // Adds 2^384 − P to z, which subtracts the prime once.
    long c = (z[0] & 0xFFFFFFFFL) + 1;
    z[0] = (int)c;
    c >>= 32;
    c += (z[1] & 0xFFFFFFFFL) - 1;
    z[1] = (int)c;
    c >>= 32;
    if (c != 0) {
      c += (z[2] & 0xFFFFFFFFL);
      z[2] = (int)c;
      c >>= 32;
    }
    c += ((z[3] & 0xFFFFFFFFL) + 1L);
    z[3] = (int)c;
    c >>= 32;
    c += ((z[4] & 0xFFFFFFFFL) + 1L);
    z[4] = (int)c;
    c >>= 32;
    // The carry out of the top word is dropped; it is the 2^384 that the subtraction of P cancels.
    if (c != 0)
      IntArrayMath.incrementFrom(12, z, 5);
  }

  public static void addMod(int[] x, int[] y, int[] z) {
    // Inputs below P keep the sum below 2P, so one subtraction of P is enough.
    if (IntArrayMath.addInto(12, x, y, z) != 0)
      reduceOverflow(z);
    else if (z[11] == -1 && IntArrayMath.isGreaterOrEqual(12, z, primeLimbs))
      reduceOverflow(z);
  }

  public static void multiplyMod(int[] x, int[] y, int[] z) {
    // Terminology: Multiplying x by y is described as computing the product x*y

    final int[] uuxy = new int[24];

    IntArrayOps.mul(x, y, uuxy);
    reduceWide(uuxy, z);
  }

  public static void negateMod(int[] x, int[] z) {
    // Zero maps to zero, not P, so the result stays below P.
    if (IntArrayMath.isZero(12, x))
      IntArrayMath.zeroWords(12, z);
    else
      IntArrayMath.subtractArrays(12, primeLimbs, x, z);
  }

  /// Convert a <code>BigInteger</code> to a <code>int[]</code>
  ///
  /// @param value the value to convert.
  /// @return the integer represented by <em>value</em>.
  ///

  public static int[] fromBigInteger(BigInteger value) {
    final int[] z = IntArrayMath.toWords(384, value);
    // Only one subtraction, so the result is below P only for values below 2P.
    if (z[11] == -1 && IntArrayMath.isGreaterOrEqual(12, z, primeLimbs))
      IntArrayMath.subtractInto(12, primeLimbs, z);
    return z;
  }


  public static void doubleMod(int[] x, int[] z) {
    if (IntArrayMath.shiftLeftOne(12, x, 0, z) != 0)
      reduceOverflow(z);
    else if (z[11] == -1 && IntArrayMath.isGreaterOrEqual(12, z, primeLimbs))
      reduceOverflow(z);
  }

  /// Square a 12-word value modulo the P‑384 prime.
  ///
  /// @param x     a 384-bit integer.
  /// @param z     where to write the result.
  ///

  public static void squareMod(int[] x, int[] z) {
    final int[] uuxy = new int[24];

    IntArrayOps.square(x, uuxy);
    reduceWide(uuxy, z);
  }

  public static void addWideMod(int[] x, int[] y, int[] z) {
    // On overflow past 2^768, or on reaching squaredPrimeLimbs, squaredPrimeComplementLimbs is
    // added and its carry runs on through the higher words.
    if (IntArrayMath.addInto(24, x, y, z) != 0 || (z[23] == -1 && IntArrayMath.isGreaterOrEqual(24, z, squaredPrimeLimbs))) {
      final int[] o = squaredPrimeComplementLimbs;
      if (IntArrayMath.addArrays(o.length, o, z) != 0)
        IntArrayMath.incrementFrom(24, z, o.length);
    }
  }

  /// Subtract two 12-word values.
  ///
  /// @param x the minuend. This array should contain exactly 12 elements.
  /// @param y the subtrahend. This array should contain exactly 12 elements.
  /// @param reuse where to write the difference. This array should contain exactly 12 elements.
  ///

  public static void subMod(int[] x, int[] y, int[] reuse) {
    if (IntArrayMath.subtractArrays(12, x, y, reuse) != 0) {
      // On borrow, subtract 2^384 − P, which adds the prime back.
      long c = (reuse[0] & 0xFFFFFFFFL) - 1;
      reuse[0] = (int)c;
      c >>= 32;
      c += (reuse[1] & 0xFFFFFFFFL) + 1;
      reuse[1] = (int)c;
      c >>= 32;
      if (c != 0) {
        c += (reuse[2] & 0xFFFFFFFFL);
        reuse[2] = (int)c;
        c >>= 32;
      }
      c += ((reuse[3] & 0xFFFFFFFFL) - 1L);
      reuse[3] = (int)c;
      c >>= 32;
      c += ((reuse[4] & 0xFFFFFFFFL) - 1L);
      reuse[4] = (int)c;
      c >>= 32;
      // Propagates the remaining borrow through words 5 to 11.
      if (c != 0)
        IntArrayMath.decrementFrom(12, reuse, 5);
    }
  }

  public static void addOneMod(int[] x, int[] z) {
    // Computes x + 1, reduced once if it overflows or reaches P.
    if (IntArrayMath.incrementCopy(12, x, z) != 0)
      reduceOverflow(z);
    else if (z[11] == -1 && IntArrayMath.isGreaterOrEqual(12, z, primeLimbs))
      reduceOverflow(z);
  }
}
