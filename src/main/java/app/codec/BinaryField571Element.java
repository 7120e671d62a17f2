/*
 * Represents an element of the 571-bit binary field as nine 64-bit words, low word first, with
 * every operation handing its word arrays to Gf2mField3 and wrapping a freshly allocated result in
 * a new element. Elements never change after construction: each operation allocates its own output
 * array. Because the field has characteristic two, negation is the identity and subtraction is
 * addition, so those methods reuse the plus forms. Mixed operations accumulate unreduced 18-word
 * products and reduce them only once.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryField571Element extends FieldElement {
    protected long[] bits;

    public BinaryField571Element(BigInteger x) {
        // Only non-negative values of at most 571 bits fit the nine words. For example, 2^571 has
        // a bit length of 572 and is rejected.
        if (x == null || x.signum() < 0 || x.bitLength() > 571) {
            throw new IllegalArgumentException(
                "x value invalid for SecT571FieldElement");
        }
        this.bits = Gf2mField3.fromBigInteger(x);
    }

    @Override
    public final FieldElement sqrt() {
        long[] mult = new long[9];
        Gf2mField3.sqrt(this.bits, mult);
        return new BinaryField571Element(mult);
    }

    @Override
    public final FieldElement negate() {
        // In characteristic two every element is its own additive inverse, so the same instance is
        // returned.
        return this;
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        long[] mult = new long[9];
        // The cast throws ClassCastException if the argument is another kind of field element; add
        // and the combined products behave the same way.
        Gf2mField3.multiplyMod(this.bits, ((BinaryField571Element) b).bits,
            mult);
        return new BinaryField571Element(mult);
    }

    @Override
    public final FieldElement square() {
        long[] square = new long[9];
        Gf2mField3.squareMod(this.bits, square);
        return new BinaryField571Element(square);
    }

    @Override
    public final FieldElement add(FieldElement b) {
        long[] result = new long[9];
        Gf2mField3.add(this.bits, ((BinaryField571Element) b).bits,
            result);
        return new BinaryField571Element(result);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement b, FieldElement c) {
        long[] a = bits;
        long[] bb = ((BinaryField571Element) b).bits;
        long[] cc = ((BinaryField571Element) c).bits;
        // Computes a squared plus b times c. The square and the product are summed into one
        // double-width 18-word buffer, and a single reduce back to nine words follows.
        long[] product = new long[18];
        Gf2mField3.square(a, product);
        Gf2mField3.multiplyAddToExt(bb, cc, product);
        long[] result = new long[9];
        Gf2mField3.reduce(product, result);
        return new BinaryField571Element(result);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof BinaryField571Element)) {
            return false;
        }

        BinaryField571Element other = (BinaryField571Element) o;

        long[] a = this.bits;
        long[] b = other.bits;

        // Compares all nine words, starting from the most significant word.
        for (int i = 9 - 1; i >= 0; --i) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getFieldSize() {
        return 571;
    }

    @Override
    public final int hashCode() {
        return 0x5724cc ^ HashUtil.hashWords(this.bits, 9);
    }

    @Override
    public final FieldElement addOne() {
        long[] one = new long[9];
        Gf2mField3.addOne(this.bits, one);
        return new BinaryField571Element(one);
    }

    @Override
    public final FieldElement invert() {
        long[] x = new long[9];
        Gf2mField3.invert(this.bits, x);
        return new BinaryField571Element(x);
    }

    @Override
    public final boolean isOne() {
        long[] a = bits;
        // The value one has only bit 0 set, so word 0 must equal exactly 1 and the other eight
        // words must be zero.
        if ((a[0]) != 1) {
            return false;
        }

        for (int i = 1; i < 9; ++i) {
            if ((a[i]) != 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement c,
        FieldElement d) {
          // Since minus equals plus in this field, a*b - c*d is the same value as a*b + c*d.
          return multiplyPlusProduct(b, c, d);
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        return add(b);
    }

    @Override
    public final boolean isZero() {
        return LongArrays2.isAllZero(this.bits);
    }

    @Override
    public final BigInteger toBigInteger() {
      long[] x = this.bits;
        // The 72 bytes hold nine words of 8 bytes each. Word i is written at byte offset (8 - i) *
        // 8, so word 8 lands at offset 0 and word 0 at offset 64, putting the most significant
        // words first for the positive BigInteger built from them.
        byte[] bs = new byte[72];
        for (int i = 0; i < 9; i++) {
            long bval = x[i];
            // Zero words are skipped because the new byte array already holds zeros there.
            if (bval != 0) {
                Pack.writeLong(bval, bs, (8 - i) << 3);
            }
        }
        return new BigInteger(1, bs);
    }

    @Override
    public final FieldElement divide(FieldElement b) {
      return multiply(b.invert());
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement c,
        FieldElement d) {
        long[] a = bits;
        long[] bb = ((BinaryField571Element) b).bits;
        long[] cc = ((BinaryField571Element) c).bits;
        long[] dd = ((BinaryField571Element) d).bits;
        long[] product = new long[18];
        // Both products are added into the same unreduced buffer before the one reduction.
        Gf2mField3.multiplyAddToExt(a, bb, product);
        Gf2mField3.multiplyAddToExt(cc, dd, product);
        long[] result = new long[9];
        Gf2mField3.reduce(product, result);
        return new BinaryField571Element(result);
    }

    @Override
    public final boolean testBitZero() {
        return (bits[0] & 1) != 0;
    }

    public BinaryField571Element() {
        bits = new long[9];
    }

    protected BinaryField571Element(long[] bits) {
        // The array is kept as given, so callers pass a freshly allocated nine-word array that
        // nothing else writes to.
        this.bits = bits;
    }
}
