/*
 * Does arithmetic on binary field elements stored as nine 64-bit words, low word first, with the
 * top word kept below 2^59 so that an element holds 571 bits. Addition is XOR. Multiplication
 * builds a 32-entry table of the second operand with precompute, accumulates an unreduced 18-word
 * product in multiplyTable, and folds it back to nine words with reduce; the shift amounts imply
 * the polynomial x^571 + x^10 + x^5 + x^2 + 1. Squaring spreads bits instead of multiplying,
 * invert chains squarings and multiplications, and sqrt combines split bit halves with a fixed
 * constant table. One precompute table can be reused across multiplyReduced calls for the same
 * operand.
 */
package app.codec;

import java.math.BigInteger;

public final class Gf2mField3 {

  /**
   * Nine words, one field element, used only as the multiplier in sqrt.
   */
  private static final long[] reductionConstants = new long[] {
    3_161_836_309_350_906_777L, -7_642_453_882_179_322_845L, -3_821_226_941_089_661_423L,
      7_312_758_566_309_945_096L,   -556_661_012_383_879_292L,  8_945_041_530_681_231_562L,
    -4_750_851_271_514_160_027L,  6_847_946_401_097_695_794L,    541_669_439_031_730_457L
  };

  /**
   * Squaring a binary polynomial only needs a zero placed between neighboring bits, since cross
   * terms cancel in characteristic two. Each input word fills two output words, giving an
   * unreduced 18-word square.
   */
  private static void spreadBits(
      final long[] x,
      final long[] z)
  {
    for (int i = 0; i < 9; ++i) {
      Interleave.expand64To128(x[i], z, 2 * i);
    }
  }

  /**
   * XORs two nine-word table entries, chosen by the word offsets x_i and y_i, into z starting at
   * zOff.
   */
  private static void xorProduct(
      final long[] precomp, final int x_i, final long[] precomp1, final int y_i, final long[] z, final int zOff)
  {
    for (int j = 0; j < 9; ++j) {
      z[zOff + j] ^= (precomp[x_i + j] ^ precomp1[y_i + j]);
    }
  }

  private static void xorWide(
      final long[] x,
      final long[] y,
      final long[] z)
  {
    for (int i = 0; i < 18; ++i) {
      z[i] = x[i] ^ y[i];
    }
  }

  /**
   * Folds the bits of word off+8 above bit 58 back into word off. A bit at position 571 + n
   * reappears at n, n+2, n+5 and n+10, and then the top word is masked to 59 bits.
   */
  private static void reduceTop(final long[] z, final int off) {
    final long t = z[off + 8];
    final long t1 = t >>> 59;
    z[off] ^= (t1 ^ t1 << 2 ^ t1 << 5 ^ t1 << 10);
    z[off + 8] = t & 0x07FF_FFFF_FFFF_FFFFL;
  }

  // builds the table of multiples of x used by multiplyTable
  public static long[] precompute(final long[] x) {
    // Holds 32 entries of nine words each, entry i at offset 9*i. For i below 16, entry i is x
    // times the 4-bit polynomial i; entries 16 to 31 are the same products shifted left four bits.
    final long[] precomp = new long[288];
    System.arraycopy(x, 0, precomp, 9, 9);
    int tOff = 0;
    long carry;
    // Entry 2k is entry k shifted left one bit and reduced. As j falls from 7 to 1, tOff runs 18,
    // 36, ..., 126 and sOff is half of it.
    for (int j = 7; j > 0; --j) {
      tOff += 18;
      final int sOff = tOff >>> 1;
      carry = 0L;
      for (int k = 0; k < 9; ++k) {
        final long w = precomp[sOff + k];
        precomp[tOff + k] = carry >>> 63 | w << 1;
        carry = w;
      }
      reduceTop(precomp, tOff);
      // Entry 2k + 1 is entry 2k XOR x, which fills the odd indices.
      for (int k = 0, i2 = tOff + 9; k < 9; ++k) {
        precomp[i2 + k] = precomp[9 + k] ^ precomp[tOff + k];
      }
    }
    carry = 0L;
    // Shifts the first 144 words left four bits as one bit string. Here >>> -4 shifts by 60
    // because Java masks long shift counts to six bits, and since each top word is below 2^59, no
    // bits leak across entries.
    for (int j = 0; j < 144; ++j) {
      final long w = precomp[j];
      precomp[j + 144] = carry >>> -4 | w << 4;
      carry = w;
    }
    return precomp;
  }

  public static void add(final long[] x, final long[] y, final long[] z) {
    for (int i = 0; i < 9; ++i) {
      z[i] = x[i] ^ y[i];
    }
  }

  public static void addOne(final long[] x, final long[] z) {
    z[0] = x[0] ^ 1L;
    for (int i = 1; i < 9; ++i) {
      z[i] = x[i];
    }
  }

  public static long[] fromBigInteger(final BigInteger x) {
    // Accepts values from 0 up to 576 bits. Words are filled low first, and only the top word is
    // folded by reduceTop.
    if ((x.signum() < 0) || (x.bitLength() > 576)) {
      throw new IllegalArgumentException();
    }
    final long[] z = new long[9];
    int i = 0;
    BigInteger xi = x;
    while (xi.signum() != 0) {
      z[i++] = xi.longValue();
      xi = xi.shiftRight(64);
    }
    reduceTop(z, 0);
    return z;
  }

  /**
   * Adds the unreduced 18-word product of x and y into z, so z must have 18 words.
   */
  public static void multiplyAddToExt(final long[] x, final long[] y, final long[] z) {
    final long[] tt = new long[18];
    multiplyRaw(x, y, tt);
    xorWide(z, tt, z);
  }

  private static void multiplyRaw(final long[] x, final long[] y, final long[] z) {
    final long[] precomp = precompute(y);
    multiplyTable(x, precomp, z);
  }

  // accumulates the unreduced product of x and the table y into z
  private static void multiplyTable(
      final long[] x,
      final long[] y,
      final long[] z)
  {
    // Walks each word one byte at a time from the top byte down. Odd words are added one word
    // lower because the eight passes here move the accumulator a further 64 bits before the even
    // pass starts.
    for (int k = 56; k >= 0; k -= 8) {
      for (int j = 1; j < 9; j += 2) {
        final int xLong = (int)(x[j] >>> k);
        // The low nibble picks one of entries 0 to 15 and the high nibble one of the pre-shifted
        // entries 16 to 31; for example, byte 0x3A uses offsets 90 and 171.
        xorProduct(y, (xLong & 0x0F) * 9, y, ((xLong >>> 4 & 0x0F) + 16) * 9, z, j - 1);
      }
      IntArrayMath.shiftLeftLongsByEight(16, z, 0L);
    }
    for (int k = 56; k >= 0; k -= 8) {
      for (int j = 0; j < 9; j += 2) {
        final int xLong = (int)(x[j] >>> k);
        xorProduct(y, (xLong & 0x0F) * 9, y, ((xLong >>> 4 & 0x0F) + 16) * 9, z, j);
      }
      // There is no shift after the lowest byte, so byte 0 of each even word stays at its own word
      // offset.
      if (k > 0) {
        IntArrayMath.shiftLeftLongsByEight(18, z, 0L);
      }
    }
  }

  // reduces an 18-word product into 9 words
  public static void reduce(
      final long[] x,
      final long[] z)
  {
    // Word i of the upper half starts at bit 64i, which is 571 + 5 + 64(i - 9). So each upper word
    // is folded left by 5, 7, 10 and 15 into the word nine places lower, and its overflow goes
    // right by 59, 57, 54 and 49 into the word eight places lower; the loop runs from high to low.
    final long xx09 = x[9], xx17 = x[17];
    long t0 = xx09 ^ xx17 >>> 59 ^ xx17 >>> 57 ^ xx17 >>> 54 ^ xx17 >>> 49;
    long t1 = x[8] ^ (xx17 << 5) ^ (xx17 << 7) ^ (xx17 << 10) ^ (xx17 << 15);
    for (int i = 16; i >= 10; --i) {
      final long xx = x[i];
      z[i - 8] = t1 ^ xx >>> 59 ^ xx >>> 57 ^ xx >>> 54 ^ xx >>> 49;
      t1 = x[i - 9] ^ xx << 5 ^ xx << 7 ^ xx << 10 ^ xx << 15;
    }
    z[1] = t1 ^ t0 >>> 59 ^ t0 >>> 57 ^ t0 >>> 54 ^ t0 >>> 49;
    t0 = x[0] ^ t0 << 5 ^ t0 << 7 ^ t0 << 10 ^ t0 << 15;
    // Bits that the folding pushed above bit 58 of word 8 are folded once more into word 0, as in
    // reduceTop.
    final long zz8 = z[8], u = zz8 >>> 59;
    z[0] = t0 ^ u ^ u << 2 ^ u << 5 ^ u << 10;
    z[8] = 0x07ff_ffff_ffff_ffffL & zz8;
  }

  // y is a table produced by precompute
  public static void multiplyReduced(
      final long[] x,
      final long[] y,
      final long[] z)
  {
    final long[] tt = new long[18];
    multiplyTable(x, y, tt);
    reduce(tt, z);
  }

  /**
   * XORs the spread, unreduced 18-word square of x into z rather than overwriting it, so z must
   * have 18 words.
   */
  public static void square(final long[] x, final long[] z) {
    final long[] tt = new long[18];
    spreadBits(x, tt);
    xorWide(z, tt, z);
  }

  /**
   * Squares count times, reducing after each square; a count of 1 or less still squares once.
   */
  private static void squareRepeated(
      final long[] x,
      int count,
      final long[] z)
  {
    long[] tt = new long[18];
    spreadBits(x, tt);
    reduce(tt, z);
    while (--count > 0) {
      spreadBits(z, tt);
      reduce(tt, z);
    }
  }

  public static void xorAccumulate(
      final long[] x,
      final long[] y,
      final long[] z)
  {
    for (int i = 0; i < 9; ++i) {
      z[i] ^= x[i] ^ y[i];
    }
  }

  public static void squareMod(final long[] x, final long[] z) {
    final long[] tt = new long[18];
    spreadBits(x, tt);
    reduce(tt, z);
  }

  public static void multiplyMod(
      final long[] x,
      final long[] y,
      final long[] z)
  {
    final long[] tt = new long[18];
    multiplyRaw(x, y, tt);
    reduce(tt, z);
  }

  public static void invert(final long[] x, final long[] z) {
    // Zero has no inverse, so the method throws before the chain runs.
    if (IntArrayOps.isZero(x)) {
      throw new IllegalStateException();
    }
    // inverse through a fixed chain of squarings and multiplications
    final long[] k00 = new long[9], k01 = new long[9], k02 = new long[9];

    squareMod(x, k02);
    squareMod(k02, k00);
    squareMod(k00, k01);
    multiplyMod(k00, k01, k00);
    squareRepeated(k00, 2, k01);
    multiplyMod(k00, k01, k00);
    multiplyMod(k00, k02, k00);
    squareRepeated(k00, 5, k01);
    multiplyMod(k00, k01, k00);
    squareRepeated(k01, 5, k01);
    multiplyMod(k00, k01, k00);
    squareRepeated(k00, 15, k01);
    multiplyMod(k00, k01, k02);
    squareRepeated(k02, 30, k00);
    squareRepeated(k00, 30, k01);
    multiplyMod(k00, k01, k00);
    squareRepeated(k00, 60, k01);
    multiplyMod(k00, k01, k00);
    squareRepeated(k01, 60, k01);
    multiplyMod(k00, k01, k00);
    squareRepeated(k00, 180, k01);
    multiplyMod(k00, k01, k00);
    squareRepeated(k01, 180, k01);
    multiplyMod(k00, k01, k00);
    multiplyMod(k00, k02, z);
  }

  // splits the even and odd bits of ybytes and combines them with the constant table
  public static void sqrt(
      final long[] ybytes,
      final long[] x1)
  {
    // h collects the low halves and h$ the high halves of each unshuffled word pair, and word 8
    // adds 32 bits to each. The result is h$ times reductionConstants, reduced, plus h.
    final long[] h = new long[9], h$ = new long[9];
    final long[] reductionM = reductionConstants;

    for (int i = 0, j = 0; i < 4; ++i) {
      final long u = Interleave.unshuffle(ybytes[j++]), u$ = Interleave.unshuffle(ybytes[j++]);
      h[i] = u & 0xFFFF_FFFFL | u$ << 32;
      h$[i] = u >>> 32 | (u$ & ~0xFFFF_FFFFL);
    }

    final long u = Interleave.unshuffle(ybytes[8]);
    h[4] = u & 0xFFFF_FFFFL; h$[4] = u >>> 32;

    multiplyMod(h$, reductionM, x1);
    add(x1, h, x1);
  }

}
