/*
 * Implements arithmetic on 113-bit binary field elements stored as two 64-bit words, and hands
 * multiplication, squaring, reduction and inversion to BinaryFieldMath2. Each operation returns a
 * new element that wraps a freshly allocated array through the private constructor, which adopts
 * the array without copying it. Because the field has characteristic two, addition and subtraction
 * are both word-wise XOR, negation returns this, and multiplyMinusProduct equals
 * multiplyPlusProduct.
 */
package app.codec;

import java.math.BigInteger;

/**
 * A 113 bit binary field element.
 */
public final class GF2113FieldElement extends FieldElement {
    /**
     * words[0] holds the low bits, since addOne and testBitZero treat its bit 0 as the constant
     * term.
     */
    protected long[] words;

    public GF2113FieldElement(BigInteger x) {
        // Accepts only 0 ≤ x < 2^113: a negative value or one longer than 113 bits is rejected, so
        // 2^113 itself (bit length 114) fails.
        if(x == null || x.signum() < 0 || x.bitLength() > 113) {
            throw new IllegalArgumentException("x value invalid for SecT113FieldElement");
        }
        words = BinaryFieldMath2.fromBigInteger(x);
    }

    @Override
    public final FieldElement addOne() {
        long lw0;
        long lw1;
        // Adding one flips only bit 0; e.g. words {6, 0} become {7, 0}.
        lw0 = words[0] ^ 1;
        lw1 = words[1];
        return new GF2113FieldElement(new long[] {
                lw0, lw1
        });
    }

    @Override
    public final FieldElement negate() {
        return this;
    }

    @Override
    public final FieldElement square() {
        long lw1[] = new long[2];
        BinaryFieldMath2.squareTo(words, lw1);
        return new GF2113FieldElement(lw1);
    }

    @Override
    public final boolean isOne() {
        long lw0 = words[0];
        if(lw0 != 1L)
            return false;
        for(int i = 1; i < 2; i++)
            if(words[i] != 0L)
                return false;
        return true;
    }

    @Override
    public final FieldElement add(FieldElement fieldelement) {
        long lw1[] = new long[2];
        long lw2[] = words;
        // The cast throws ClassCastException if the argument is another element type, and the same
        // holds in each binary operation here.
        long lw3[] = ((GF2113FieldElement) fieldelement).words;
        lw1[0] = lw2[0] ^ lw3[0];
        lw1[1] = lw2[1] ^ lw3[1];
        return new GF2113FieldElement(lw1);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return multiplyPlusProduct(b, x, y);
    }

    @Override
    public final FieldElement divide(FieldElement fieldelement) {
        // Division is multiplication by the inverse, so a zero divisor behaves as invert does on
        // zero.
        return multiply(fieldelement.invert());
    }

    @Override
    public final FieldElement multiply(FieldElement fieldelement) {
        long lw1[] = new long[2];
        BinaryFieldMath2.multiplyTo(words, ((GF2113FieldElement) fieldelement).words, lw1);
        return new GF2113FieldElement(lw1);
    }

    @Override
    public final boolean isZero() {
        return IntArrayOps.isZero(words);
    }

    @Override
    public final FieldElement subtract(FieldElement fieldelement) {
        return add(fieldelement);
    }

    @Override
    public final FieldElement sqrt() {
        long lw0[] = new long[2];
        long lw1[] = words;
        long l2 = Interleave.unshuffle(lw1[0]);
        long l3 = Interleave.unshuffle(lw1[1]);
        // l4 gathers the high 32-bit halves of both unshuffled words, and the shifted XORs fold it
        // back into two words alongside the combined low halves.
        long l4 = l3 & 0xffffffff00000000L | l2 >>> 32;
        lw0[0] = l4 << 57 ^ (l2 & 0xffffffffL | l3 << 32) ^ l4 << 5;
        lw0[1] = l4 >>> 7 ^ l4 >>> 59;
        return new GF2113FieldElement(lw0);
    }

    /**
     * Returns this*b + x*y.
     */
    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        long lw1[] = words;
        long lw2[] = ((GF2113FieldElement) b).words;
        long lw3[] = ((GF2113FieldElement) x).words;
        long lw4[] = ((GF2113FieldElement) y).words;
        // Both products build up unreduced in a four-word buffer and are reduced once; reduction
        // is linear over GF(2), so this equals reducing each product separately.
        long tt[] = new long[4];
        BinaryFieldMath2.multiplyAdd(lw1, lw2, tt);
        BinaryFieldMath2.multiplyAdd(lw3, lw4, tt);
        long lw5[] = new long[2];
        BinaryFieldMath2.reduce(tt, lw5);
        return new GF2113FieldElement(lw5);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement x, FieldElement y) {
        long lw1[] = words;
        long lw2[] = ((GF2113FieldElement) x).words;
        long lw3[] = ((GF2113FieldElement) y).words;
        long tt[] = new long[4];
        // Computes this^2 + x*y with a single reduction at the end.
        BinaryFieldMath2.addSquare(lw1, tt);
        BinaryFieldMath2.multiplyAdd(lw2, lw3, tt);
        long lw4[] = new long[2];
        BinaryFieldMath2.reduce(tt, lw4);
        return new GF2113FieldElement(lw4);
    }

    @Override
    public final FieldElement invert() {
        long lw1[] = new long[2];
        BinaryFieldMath2.invert(words, lw1);
        return new GF2113FieldElement(lw1);
    }

    @Override
    public final int getFieldSize() {
        return 113;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this)
            return true;
        if(!(obj instanceof GF2113FieldElement))
            return false;
        GF2113FieldElement other = (GF2113FieldElement) obj;
        long lw1[] = words;
        long lw2[] = other.words;
        // Compares the high word first, then the low word; elements of another class never match.
        for(int i = 1; i >= 0; i--) {
            if(lw1[i] != lw2[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(words, 2) ^ 0x1b971;
    }

    @Override
    public final boolean testBitZero() {
        return (words[0] & 1L) != 0L;
    }

    @Override
    public final BigInteger toBigInteger() {
        long lw1[] = words;
        byte bytes[] = new byte[16];
        // Zero words are skipped because the byte array starts zeroed; words[1] fills the first
        // eight bytes, words[0] the last eight, and signum 1 keeps the result non-negative.
        for(int i = 0; i < 2; i++) {
            long l6 = lw1[i];
            if(l6 != 0L)
                Pack.writeLong(l6, bytes, 8 *(1 - i));
        }
        return new BigInteger(1, bytes);
    }

    /**
     * Starts at zero.
     */
    public GF2113FieldElement() {
        words = new long[2];
    }

    private GF2113FieldElement(long[] words) {
        this.words = words;
    }

}
