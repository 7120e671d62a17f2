/*
 * Implements arithmetic on binary polynomials of degree below 283, reduced modulo x^283 + x^12 +
 * x^7 + x^5 + 1 (the shifts by 5, 7 and 12 seen in reduceWide). Each value is kept as five 64-bit
 * words whose top word holds 27 bits. Addition is XOR. multiply splits operands into 57-bit limbs,
 * forms a ten-word carry-less product and reduces it, while square spreads bits into nine words
 * and reduces them. invert chains these, and the accumulate methods leave XOR sums unreduced for a
 * later reduceWide.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryFieldArith {
   private static final long[] FIELD_MODULUS = new long[]{878416384462358536L, 3513665537849438403L, -9076969306111048948L, 585610922974906400L, 34087042L};

   // splits five 64-bit words into five 57-bit limbs
   private static void normalize(long[] wide, long[] out) {
      long t0 = wide[0];
      long t1 = wide[1];
      long t2 = wide[2];
      long t3 = wide[3];
      long t4 = wide[4];
      // Limb i starts at field bit 57*i; limb 1, for example, joins bits 57..63 of word 0 with
      // bits 0..49 of word 1.
      out[0] = t0 & 0x1ffffffffffffffL;
      out[1] = (t0 >>> 57 ^ t1 << 7) & 0x1ffffffffffffffL;
      out[2] = (t1 >>> 50 ^ t2 << 14) & 0x1ffffffffffffffL;
      out[3] = (t2 >>> 43 ^ t3 << 21) & 0x1ffffffffffffffL;
      out[4] = t3 >>> 36 ^ t4 << 28;
   }

   // reduces a 9-word value to 5 words
   public static void reduceWide(long[] wide, long[] out) {
      long t0 = wide[0];
      long t1 = wide[1];
      long t2 = wide[2];
      long t3 = wide[3];
      long t4 = wide[4];
      long t5 = wide[5];
      long t6 = wide[6];
      long t7 = wide[7];
      long t8 = wide[8];
      // Since x^283 equals x^12 + x^7 + x^5 + 1, a word 320 bits up folds into bits 37, 42, 44 and
      // 49 of the word five places down (320 - 283 = 37). The rest spills into the next word
      // through right shifts by 27, 22, 20 and 15, and here word 8 spills into word 4.
      long tmp = t4 ^ (t8 >>> 27 ^ t8 >>> 22 ^ t8 >>> 20 ^ t8 >>> 15);
      // Bits of word 4 from bit 27 up are field bits 283 and above, so they fold once more into
      // word 0, where top (at most 37 bits) shifted by 12 still fits; only wide[0..8] are read.
      long top = tmp >>> 27;
      out[0] = t0 ^ (t5 << 37 ^ t5 << 42 ^ t5 << 44 ^ t5 << 49) ^ top ^ top << 5 ^ top << 7 ^ top << 12;
      out[1] = t1 ^ (t6 << 37 ^ t6 << 42 ^ t6 << 44 ^ t6 << 49) ^ (t5 >>> 27 ^ t5 >>> 22 ^ t5 >>> 20 ^ t5 >>> 15);
      out[2] = t2 ^ (t7 << 37 ^ t7 << 42 ^ t7 << 44 ^ t7 << 49) ^ (t6 >>> 27 ^ t6 >>> 22 ^ t6 >>> 20 ^ t6 >>> 15);
      out[3] = t3 ^ (t8 << 37 ^ t8 << 42 ^ t8 << 44 ^ t8 << 49) ^ (t7 >>> 27 ^ t7 >>> 22 ^ t7 >>> 20 ^ t7 >>> 15);
      out[4] = 0x7ffffffL & tmp;
   }

   private static void xorWide(long[] a, long[] b, long[] out) {
      out[0] = a[0] ^ b[0];
      out[1] = a[1] ^ b[1];
      out[2] = a[2] ^ b[2];
      out[3] = a[3] ^ b[3];
      out[4] = a[4] ^ b[4];
      out[5] = a[5] ^ b[5];
      out[6] = a[6] ^ b[6];
      out[7] = a[7] ^ b[7];
      out[8] = a[8] ^ b[8];
   }

   public static void xorNarrow(long[] a, long[] b, long[] out) {
      out[0] = a[0] ^ b[0];
      out[1] = a[1] ^ b[1];
      out[2] = a[2] ^ b[2];
      out[3] = a[3] ^ b[3];
      out[4] = a[4] ^ b[4];
   }

   public static void invert(long[] a, long[] out) {
      long[] t0 = new long[5];
      long[] t1 = new long[5];
      // Computes a^(2^283 - 2), which is the inverse because a nonzero a has a^(2^283 - 1) = 1;
      // zero is rejected. Each step reaches a^(2^k - 1), with k going 2, 4, 8, 16, 17, 34, 35, 70,
      // 140, 141, 282, and the final squaring gives the exponent 2^283 - 2.
      if (LongArrays.isZero(a)) {
         throw new IllegalStateException();
      } else {
         square(a, t0);
         multiply(t0, a, t0);
         squareRepeated(t0, 2, t1);
         multiply(t1, t0, t1);
         squareRepeated(t1, 4, t0);
         multiply(t0, t1, t0);
         squareRepeated(t0, 8, t1);
         multiply(t1, t0, t1);
         square(t1, t1);
         multiply(t1, a, t1);
         squareRepeated(t1, 17, t0);
         multiply(t0, t1, t0);
         square(t0, t0);
         multiply(t0, a, t0);
         squareRepeated(t0, 35, t1);
         multiply(t1, t0, t1);
         squareRepeated(t1, 70, t0);
         multiply(t0, t1, t0);
         square(t0, t0);
         multiply(t0, a, t0);
         squareRepeated(t0, 141, t1);
         multiply(t1, t0, t1);
         square(t1, out);
      }
   }

   /**
    * Squares n times; n = 1 gives a single squaring because --n > 0 fails at once. out may be the
    * same array as a, since a is fully expanded before out is written.
    */
   private static void squareRepeated(long[] a, int n, long[] out) {
      long[] wide = new long[9];
      expand(a, wide);

      for(reduceWide(wide, out); --n > 0; reduceWide(wide, out)) {
         expand(out, wide);
      }

   }

   // carry-less product of two 57-bit limbs into out[outOff] and out[outOff + 1]
   private static void multiplyChunk(long x, long y, long[] out, int outOff) {
      // Entry k is y times the 3-bit value k without carries, so each 3-bit slice of x costs one
      // lookup.
      long[] powers = new long[8];
      powers[1] = y;
      powers[2] = powers[1] << 1;
      powers[3] = powers[2] ^ y;
      powers[4] = powers[2] << 1;
      powers[5] = powers[4] ^ y;
      powers[6] = powers[3] << 1;
      powers[7] = powers[6] ^ y;
      // Bits 0..2 of x are handled here. The loop covers bits 3..56 in 9-bit windows starting at
      // 48, 39, 30, 21, 12 and 3, and p >>> -shift keeps the part of p << shift that passes bit
      // 63.
      long lo = powers[(int)x & 7];
      long hi = 0L;
      int shift = 48;

      do {
         int bits = (int)(x >>> shift);
         long p = powers[bits & 7] ^ powers[bits >>> 3 & 7] << 3 ^ powers[bits >>> 6 & 7] << 6;
         lo ^= p << shift;
         hi ^= p >>> -shift;
         shift -= 9;
      } while(shift > 0);

      out[outOff] = 0x1ffffffffffffffL & lo;
      // If y's bit 56 is set, entries 4..7 shifted by 6 lose a bit above 63. For each x bit at a
      // window top (bits 11, 20, 29, 38, 47 and 56, the mask), that term is added back, and the
      // product is split at bit 57 across the two outputs.
      out[outOff + 1] = ((x & 0x100804020100800L & y << 7 >> 63) >>> 8 ^ hi) << 7 ^ lo >>> 57;
   }

   public static void multiply(long[] x, long[] y, long[] out) {
      long[] wide = new long[10];
      multiplyFull(x, y, wide);
      reduceWide(wide, out);
   }

   public static void multiplyAdd(long[] x, long[] y, long[] accum) {
      long[] wide = new long[10];
      multiplyFull(x, y, wide);
      xorWide(accum, wide, accum);
   }

   public static void squareAccumulate(long[] x, long[] accum) {
      // The unreduced square is added to a nine-word accumulator; reduceWide later brings it back
      // to five words.
      long[] wide = new long[9];
      expand(x, wide);
      xorWide(accum, wide, accum);
   }

   public static long[] fromBigInteger(BigInteger x) {
      // Takes 0 to 320 bits, least significant word first, and folds bits 283..319 (r[4] >>> 27)
      // once into word 0 with shifts 0, 5, 7 and 12, so the result is reduced.
      if (x.signum() >= 0 && x.bitLength() <= 320) {
         long[] r = new long[5];

         for(int i = 0; x.signum() != 0; x = x.shiftRight(64)) {
            r[i++] = x.longValue();
         }

         long last = r[4];
         long top = last >>> 27;
         r[0] = top << 12 ^ (top << 5 ^ top ^ top << 7) ^ r[0];
         r[4] = last & 134217727L;
         return r;
      } else {
         throw new IllegalArgumentException();
      }
   }

   public static void sqrt(long[] x, long[] out) {
      long[] mid = new long[5];
      // The upper 32-bit halves of the unshuffled words are multiplied by FIELD_MODULUS, and the
      // lower halves, packed the same way, are XORed onto the product.
      long x0 = Interleave.unshuffle(x[0]);
      long x1 = Interleave.unshuffle(x[1]);
      long x2 = Interleave.unshuffle(x[2]);
      long x3 = Interleave.unshuffle(x[3]);
      long x4 = Interleave.unshuffle(x[4]);
      mid[0] = x0 >>> 32 | x1 & -4294967296L;
      mid[1] = x2 >>> 32 | x3 & -4294967296L;
      mid[2] = x4 >>> 32;
      multiply(mid, FIELD_MODULUS, out);
      out[0] ^= x0 & 4294967295L | x1 << 32;
      out[1] ^= x2 & 4294967295L | x3 << 32;
      out[2] ^= x4 & 4294967295L;
   }

   public static void addOne(long[] x, long[] out) {
      // Adding 1 in characteristic 2 flips only bit 0.
      out[0] = x[0] ^ 1L;
      out[1] = x[1];
      out[2] = x[2];
      out[3] = x[3];
      out[4] = x[4];
   }

   private static void expand(long[] x, long[] wide) {
      // Squaring over GF(2) only moves bit i to bit 2i, so the four full words fill wide[0..7] and
      // the 27-bit top word fits in wide[8].
      for(int i = 0; i < 4; ++i) {
         Interleave.expand64To128(x[i], wide, i << 1);
      }

      wide[8] = Interleave.expand32to64((int)x[4]);
   }

   // full product of two 5-word values into 10 words, built from limb products and their XOR combinations
   private static void multiplyFull(long[] x, long[] y, long[] wide) {
      // Uses 13 limb products, five of matching limbs and eight of XORed limb sums, in place of
      // the 25 a schoolbook product needs.
      long[] nx = new long[5];
      long[] ny = new long[5];
      normalize(x, nx);
      normalize(y, ny);
      long[] mid = new long[26];
      multiplyChunk(nx[0], ny[0], mid, 0);
      multiplyChunk(nx[1], ny[1], mid, 2);
      multiplyChunk(nx[2], ny[2], mid, 4);
      multiplyChunk(nx[3], ny[3], mid, 6);
      multiplyChunk(nx[4], ny[4], mid, 8);
      long x01 = nx[0] ^ nx[1];
      long y01 = ny[0] ^ ny[1];
      long x02 = nx[0] ^ nx[2];
      long y02 = ny[0] ^ ny[2];
      long x24 = nx[2] ^ nx[4];
      long y24 = ny[2] ^ ny[4];
      long x34 = nx[3] ^ nx[4];
      long y34 = ny[3] ^ ny[4];
      multiplyChunk(x02 ^ nx[3], y02 ^ ny[3], mid, 18);
      multiplyChunk(x24 ^ nx[1], y24 ^ ny[1], mid, 20);
      long x0134 = x01 ^ x34;
      long y0134 = y01 ^ y34;
      long x01234 = x0134 ^ nx[2];
      long y01234 = ny[2] ^ y0134;
      multiplyChunk(x0134, y0134, mid, 22);
      multiplyChunk(x01234, y01234, mid, 24);
      multiplyChunk(x01, y01, mid, 10);
      multiplyChunk(x02, y02, mid, 12);
      multiplyChunk(x24, y24, mid, 14);
      multiplyChunk(x34, y34, mid, 16);
      wide[0] = mid[0];
      wide[9] = mid[9];
      long m01 = mid[0] ^ mid[1];
      long m012 = mid[2] ^ m01;
      long w1 = wide[1] = mid[10] ^ m012;
      long m34 = mid[3] ^ mid[4];
      long w2 = wide[2] = m012 ^ (m34 ^ (mid[11] ^ mid[12]));
      long m56 = mid[5] ^ mid[6];
      long lowSum = m01 ^ m34 ^ m56 ^ mid[8];
      long m1314 = mid[13] ^ mid[14];
      wide[3] = lowSum ^ m1314 ^ (mid[18] ^ mid[22] ^ mid[24]);
      long m789 = mid[7] ^ mid[8] ^ mid[9];
      long w8 = wide[8] = m789 ^ mid[17];
      long w17 = w1 ^ (wide[7] = m789 ^ m56 ^ (mid[15] ^ mid[16]));
      long m1920 = mid[19] ^ mid[20];
      long m2425 = mid[25] ^ mid[24];
      long m1823 = mid[18] ^ mid[23];
      long m19202425 = m1920 ^ m2425;
      wide[4] = m19202425 ^ m1823 ^ w17;
      wide[5] = w2 ^ w8 ^ m19202425 ^ (mid[21] ^ mid[22]);
      wide[6] = lowSum ^ mid[0] ^ mid[9] ^ m1314 ^ mid[21] ^ mid[23] ^ mid[25];
      long t0 = wide[0];
      long t1 = wide[1];
      long t2 = wide[2];
      long t3 = wide[3];
      long t4 = wide[4];
      long t5 = wide[5];
      long t6 = wide[6];
      long t7 = wide[7];
      long t8 = wide[8];
      long t9 = wide[9];
      // packs the 57-bit limbs back into 64-bit words
      wide[0] = t0 ^ t1 << 57;
      wide[1] = t1 >>> 7 ^ t2 << 50;
      wide[2] = t2 >>> 14 ^ t3 << 43;
      wide[3] = t3 >>> 21 ^ t4 << 36;
      wide[4] = t4 >>> 28 ^ t5 << 29;
      wide[5] = t5 >>> 35 ^ t6 << 22;
      wide[6] = t6 >>> 42 ^ t7 << 15;
      wide[7] = t7 >>> 49 ^ t8 << 8;
      wide[8] = t8 >>> 56 ^ t9 << 1;
      wide[9] = t9 >>> 63;
   }

   public static void square(long[] x, long[] out) {
      long[] wide = new long[9];
      expand(x, wide);
      reduceWide(wide, out);
   }
}
