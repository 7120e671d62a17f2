/*
 * Represents an element of the binary field GF(2^233) as four 64-bit words of polynomial
 * coefficients and implements FieldElement arithmetic on it. Addition is word-wise XOR, while
 * multiplication, squaring and inversion delegate to Sect233Arith. The fused forms accumulate
 * unreduced products in an eight-word buffer, so only one reduction is needed. Every operation
 * allocates a fresh result array and wraps it through the private constructor, so these methods
 * never change an existing element's words.
 */
package app.codec;

import java.math.BigInteger;

/**
 * 二元域 GF(2^233) 的元素
 */
public final class Field233Element
        extends FieldElement {

    /**
     * Four words, low word first: bit 0 of limbs[0] is the constant coefficient, as testBitZero
     * and addOne rely on.
     */
    protected long[] limbs;

    public Field233Element(BigInteger bigInteger) {
        // Accepts only 0 <= value < 2^233 (bitLength at most 233); null or negative input throws
        // IllegalArgumentException.
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.bitLength() > 233) {
            throw new IllegalArgumentException("x value invalid for SecT233FieldElement");
        }
        this.limbs = Sect233Arith.fromBigInteger(bigInteger);
    }

    @Override
    public final FieldElement sqrt() {
        long[] z = new long[4];
        // The root is the even half used as is, plus the odd half times a fixed field constant;
        // ev0/ev1 take the low halves of the unshuffled words and od0/od1 the high halves.
        long[] a = this.limbs;
        // 将各字拆分为偶数位与奇数位
        long a00 = Interleave.unshuffle(a[0]);
        long a01 = Interleave.unshuffle(a[1]);
        long ev0 = (a01 << 32) | (a00 & 0xFFFFFFFFL);
        long od0 = (a01 & 0xFFFFFFFF00000000L) | (a00 >>> 32);
        long a10 = Interleave.unshuffle(a[2]);
        long a11 = Interleave.unshuffle(a[3]);
        long ev1 = (a11 << 32) | (a10 & 0xFFFFFFFFL);
        long od1 = (a11 & 0xFFFFFFFF00000000L) | (a10 >>> 32);
        // t2, t1 and t3 hold the odd half times (1 + x^37) across three words: t2 is the low word,
        // t1 takes od1 plus the bits shifted out of od0, and t3 takes the top 27 bits of od1.
        long t1 = od1 ^ ((od0 >>> 27) | (od1 << 37));
        long t2 = od0 ^ (od0 << 37);
        long t3 = od1 >>> 27;
        long[] tt = new long[8];
        // Each pass XORs that product, shifted left by 32, 117 and 191 bits, into the buffer; for
        // example 117 gives word index 1 and shift 53, touching tt[1] through tt[4]. The >>>
        // -shift terms rely on no shift being a multiple of 64.
        for (int i = 0; i < 3; i++) {
            int bit = (new int[]{32, 117, 191})[i];
            int n = bit >>> 6;
            int shift = bit & 63;
            tt[n] ^= t2 << shift;
            tt[n + 1] ^= t1 << shift | t2 >>> -shift;
            tt[n + 2] ^= t3 << shift | t1 >>> -shift;
            tt[n + 3] ^= t3 >>> -shift;
        }
        // Reduction folds the product back to four words before the even half is XORed in; ev0 and
        // ev1 stay below 2^117 and so need no reduction.
        Sect233Arith.reduce(tt, z);
        z[0] ^= ev0;
        z[1] ^= ev1;
        return new Field233Element(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        long[] z = new long[4];
        Sect233Arith.multiply(this.limbs, ((Field233Element) b).limbs, z);
        return new Field233Element(z);
    }

    @Override
    public final FieldElement square() {
        long[] z = new long[4];
        Sect233Arith.square(this.limbs, z);
        return new Field233Element(z);
    }

    @Override
    public final FieldElement add(FieldElement b) {
        long[] z = new long[4];
        long[] a = this.limbs;
        long[] other = ((Field233Element) b).limbs;
        z[0] = a[0] ^ other[0];
        z[1] = a[1] ^ other[1];
        z[2] = a[2] ^ other[2];
        z[3] = a[3] ^ other[3];
        return new Field233Element(z);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement x, FieldElement y) {
        long[] a = this.limbs;
        long[] xv = ((Field233Element) x).limbs;
        long[] yv = ((Field233Element) y).limbs;
        long[] tt = new long[8];
        // Computes this^2 + x*y in one unreduced buffer, so a single reduction covers both terms.
        Sect233Arith.squareAddToExt(a, tt);
        Sect233Arith.multiplyAddToExt(xv, yv, tt);
        long[] z = new long[4];
        Sect233Arith.reduce(tt, z);
        return new Field233Element(z);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Field233Element)) {
            return false;
        }
        Field233Element b = (Field233Element) o;
        return FieldOps.equal(this.limbs, b.limbs);
    }

    @Override
    public final int hashCode() {
        // Hashes the four words and XORs in a fixed constant, consistent with equals, which
        // compares the same words.
        return HashUtil.hash(this.limbs, 4) ^ 0x238DDA;
    }

    @Override
    public final FieldElement addOne() {
        long[] z = new long[4];
        long[] a = this.limbs;
        z[0] = a[0] ^ 1L;
        z[1] = a[1];
        z[2] = a[2];
        z[3] = a[3];
        return new Field233Element(z);
    }

    @Override
    public final FieldElement invert() {
        long[] z = new long[4];
        Sect233Arith.invert(this.limbs, z);
        return new Field233Element(z);
    }

    @Override
    public final boolean isZero() {
        return FieldOps.isZero(this.limbs);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement x, FieldElement y, FieldElement c) {
        // In characteristic 2, subtraction equals addition, so the minus form is the plus form;
        // subtract and negate below follow the same rule.
        return this.multiplyPlusProduct(x, y, c);
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        return this.add(b);
    }

    @Override
    public final boolean isOne() {
        return FieldOps.isOne(this.limbs);
    }

    @Override
    public final BigInteger toBigInteger() {
        return FieldOps.toBigInteger(this.limbs);
    }

    @Override
    public final FieldElement divide(FieldElement inverse) {
        // Computes this * b^-1: the argument is the divisor and is inverted here, not an inverse
        // supplied by the caller.
        return this.multiply(inverse.invert());
    }

    @Override
    public final FieldElement negate() {
        return this;
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement x, FieldElement y, FieldElement c) {
        long[] a = this.limbs;
        long[] xv = ((Field233Element) x).limbs;
        long[] yv = ((Field233Element) y).limbs;
        long[] cv = ((Field233Element) c).limbs;
        long[] tt = new long[8];
        // Both products accumulate in tt before one reduction, giving this*x + y*c.
        Sect233Arith.multiplyAddToExt(a, xv, tt);
        Sect233Arith.multiplyAddToExt(yv, cv, tt);
        long[] z = new long[4];
        Sect233Arith.reduce(tt, z);
        return new Field233Element(z);
    }

    @Override
    public final boolean testBitZero() {
        return (this.limbs[0] & 1) != 0;
    }

    @Override
    public final int getFieldSize() {
        return 233;
    }

    public Field233Element() {
        this.limbs = new long[4];
    }

    /**
     * Keeps the given array without copying; every caller in this class passes a freshly allocated
     * four-word array.
     */
    private Field233Element(long[] limbs) {
        this.limbs = limbs;
    }

}
