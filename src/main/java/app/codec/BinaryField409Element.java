/*
 * Holds a 409-bit binary field element as seven 64-bit words, with word 0 the lowest, and
 * implements the FieldElement operations on it. Because the field has characteristic 2, addition
 * and subtraction are XOR and negation returns the element itself. Multiply, square, invert and
 * reduction are handed to Gf448Arithmetic. Each operation fills a fresh array and wraps it through
 * the private constructor, so the methods shown never change an instance's words after
 * construction.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryField409Element extends FieldElement
  {
    /**
     * Seven words give 448 bits of room for a 409-bit value; toBigInteger treats x[0] as the
     * lowest bits and x[6] as the highest.
     */
    protected long[] words;

    public BinaryField409Element(BigInteger bigInteger)
      {
        // Accepts only 0 through 2^409 - 1: 2^409 has bitLength 410 and is rejected, while 2^409 -
        // 1 has bitLength 409 and passes.
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.bitLength() > 409)
          {
            throw new IllegalArgumentException("x value invalid for SecT409FieldElement");
          }

        words = Gf448Arithmetic.fromBigInteger(bigInteger);
      }

    @Override
    public final FieldElement sqrt()
      {
        final long[] zt = new long[7];
        final long[] x = words;

        // Each pair of unshuffled words is regrouped: the low 32 bits of both go into v and the
        // high 32 bits of both go into u, giving two packed 64-bit values per pair of input words.
        long e0 = Interleave.unshuffle(x[0]), e1 = Interleave.unshuffle(x[1]);
        long u0 = e0 >>> 32 | (e1 & (-1L << 32));
        long v0 = e0 & 0xFFFFFFFFL | (e1 << 32);
        long e2 = Interleave.unshuffle(x[2]), e3 = Interleave.unshuffle(x[3]);
        long u1 = e2 >>> 32 | (e3 & (-1L << 32));
        long v1 = e2 & 0xFFFFFFFFL | (e3 << 32);
        long e4 = Interleave.unshuffle(x[4]), e5 = Interleave.unshuffle(x[5]);
        long u2 = e4 >>> 32 | (e5 & (-1L << 32));
        long v2 = e4 & 0xFFFFFFFFL | (e5 << 32);
        // Word 6 has no partner, so u3 and v3 carry only 32 bits each.
        long e6 = Interleave.unshuffle(x[6]);
        long u3 = e6 >>> 32;
        long v3 = e6 & 0xFFFFFFFFL;

        long w0, w1, w2, w3, w4, w5, w6;
        // The u values are folded into the v values with paired shifts, 44 with 20 and 13 with 51,
        // each pair summing to 64, so every u word is split across two adjacent output words; the
        // seven results are returned without a further reduction call.
        v0 ^= (u0 << 44);
        w0 = v0;
        w1 = v1 ^ (u1 << 44) ^ (u0 >>> 20);
        w2 = v2 ^ (u2 << 44) ^ (u1 >>> 20);
        w3 = v3 ^ (u3 << 44) ^ (u2 >>> 20) ^ (u0 << 13);
        w4 = (u0 >>> 51) ^ (u3 >>> 20) ^ (u1 << 13);
        w5 = (u2 << 13) ^ (u1 >>> 51);
        w6 = (u3 << 13) ^ (u2 >>> 51);

        zt[0] = w0;
        zt[1] = w1;
        zt[2] = w2;
        zt[3] = w3;
        zt[4] = w4;
        zt[5] = w5;
        zt[6] = w6;

        return new BinaryField409Element(zt);
      }

    @Override
    public final FieldElement multiply(FieldElement fieldElement)
      {
        final long[] result = new long[7];

        // The cast throws ClassCastException if the argument is another FieldElement subclass; add
        // and the fused methods cast the same way.
        Gf448Arithmetic.multiply(words, ((BinaryField409Element) fieldElement).words, result);

        return new BinaryField409Element(result);
      }

    @Override
    public final FieldElement square()
      {
        final long[] result = new long[7];

        Gf448Arithmetic.square(words, result);

        return new BinaryField409Element(result);
      }

    @Override
    public final FieldElement add(FieldElement fieldElement)
      {
        final long[] z = new long[7];
        final long[] x = words, y = ((BinaryField409Element) fieldElement).words;

        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
        z[5] = x[5] ^ y[5];
        z[6] = x[6] ^ y[6];

        return new BinaryField409Element(z);
      }

    @Override
    public final FieldElement squarePlusProduct(FieldElement x, FieldElement y)
      {
        long[] a = words;
        long[] b = ((BinaryField409Element) x).words;
        long[] c = ((BinaryField409Element) y).words;

        // Thirteen words (832 bits) hold the unreduced product of two 409-bit values, which is at
        // most 817 bits. Both the square and the product XOR into this one buffer, so the sum is
        // reduced only once.
        long[] mn = new long[13];
        Gf448Arithmetic.squareAddToExt(a, mn);
        Gf448Arithmetic.multiplyAddToExt(b, c, mn);

        long[] z = new long[7];
        Gf448Arithmetic.reduce(mn, z);
        return new BinaryField409Element(z);
      }

    @Override
    public final boolean equals(Object o)
      {
        if (o == this) { return true; }
        if (!(o instanceof BinaryField409Element)) { return false; }

        final BinaryField409Element other = (BinaryField409Element) o;
        final long[] x = words, y = other.words;

        for (int i = 6; i >= 0; --i)
          {
            if (x[i] != y[i]) { return false; }
          }

        return true;
      }

    @Override
    public final int hashCode()
      {
        return 0x3E68E7 ^ HashUtil.hash(words, 7);
      }

    @Override
    public final FieldElement addOne()
      {
        final long[] z = new long[7];
        final long[] x = words;

        // Adding one flips only bit 0, because addition is XOR.
        z[0] = x[0] ^ 1L;
        z[1] = x[1];
        z[2] = x[2];
        z[3] = x[3];
        z[4] = x[4];
        z[5] = x[5];
        z[6] = x[6];

        return new BinaryField409Element(z);
      }

    @Override
    public final FieldElement invert()
      {
        final long[] z = new long[7];

        Gf448Arithmetic.invert(words, z);

        return new BinaryField409Element(z);
      }

    @Override
    public final boolean isOne()
      {
        final long[] x = this.words;
        if (x[0] != 1L) { return false; }
        for (int i = 1; i < 7; ++i)
          {
            if (x[i] != 0L) { return false; }
          }
        return true;
      }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement a, FieldElement b, FieldElement c) { return multiplyPlusProduct(a, b, c); }

    @Override
    public final int getFieldSize() { return 409; }

    @Override
    public final FieldElement subtract(FieldElement fieldElement) {
        return add(fieldElement); }

    @Override
    public final boolean isZero() { return ZeroBits.isZero(words); }

    /**
     * Every element is its own negative, so the same instance is returned rather than a copy.
     */
    @Override
    public final FieldElement negate() { return this; }

    @Override
    public final BigInteger toBigInteger()
      {
        final long[] x = words;

        // Word i goes at byte offset (6 - i) * 8, so x[6] fills bytes 0 to 7 and x[0] fills bytes
        // 48 to 55. Zero words are skipped because the buffer starts zeroed, and signum 1 keeps
        // the result non-negative.
        byte[] buf = new byte[56];

        for (int i = 0; i < 7; ++i)
          {
            long x_i = x[i];
            if (x_i != 0L)
              {
                Pack.writeLong(x_i, buf, (6 - i) << 3);
              }
          }

        return new BigInteger(1, buf);
      }

    @Override
    public final FieldElement divide(FieldElement fieldElement) { return multiply(fieldElement.invert()); }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement aa, FieldElement bb, FieldElement cc)
      {
        long[] a = words;
        long[] b = ((BinaryField409Element) aa).words;
        long[] c = ((BinaryField409Element) bb).words;
        long[] d = ((BinaryField409Element) cc).words;

        long[] mn = new long[13];
        Gf448Arithmetic.multiplyAddToExt(a, b, mn);
        Gf448Arithmetic.multiplyAddToExt(c, d, mn);

        long[] z = new long[7];
        Gf448Arithmetic.reduce(mn, z);
        return new BinaryField409Element(z);
      }

    @Override
    public final boolean testBitZero()
      {
        return 0 != (words[0] & 1L);
      }

    public BinaryField409Element()
      {
        words = new long[7];
      }

    private BinaryField409Element(long[] words)
      {
        // Adopts the array without copying; each caller here passes an array it has just filled
        // and does not keep.
        this.words = words;
      }
  }
