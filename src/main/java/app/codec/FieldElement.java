/*
 * Models elliptic-curve field elements on BigInteger values: the abstract base declares the
 * primitive operations and builds its compound forms (products plus or minus products, repeated
 * squaring, encoding, the predicates) from them and toBigInteger alone, so a subclass needs only
 * the primitives. Prime holds a value in [0, q) and reduces each result with BigInteger.mod;
 * Binary holds a polynomial of degree below m as bits, multiplies without carries and then reduces
 * by its modulus polynomial. Fields are final, so no operation changes the receiver, and operands
 * are read only through toBigInteger, so an argument's field is never checked.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of the finite field an elliptic curve is defined over. The specialised fields of
 * the named curves are subclasses; Prime (integers mod q) and Binary (polynomials over GF(2)
 * mod x^m + x^k3 + x^k2 + x^k1 + 1) serve curves given by explicit parameters.
 */
public abstract class FieldElement implements IntegerConstants {

    public abstract BigInteger toBigInteger();

    public abstract int getFieldSize();

    public abstract FieldElement add(FieldElement b);

    public abstract FieldElement subtract(FieldElement b);

    public abstract FieldElement multiply(FieldElement b);

    public abstract FieldElement divide(FieldElement b);

    public abstract FieldElement negate();

    public abstract FieldElement square();

    public abstract FieldElement invert();

    public abstract FieldElement sqrt();

    /**
     * Throws unless a subclass overrides it; Prime and Binary both do.
     */
    public FieldElement addOne() {
        throw new UnsupportedOperationException("addOne");
    }

    public FieldElement twice() {
        // In Binary, where add is XOR, this always yields zero.
        return add(this);
    }

    public int bitLength() {
        return toBigInteger().bitLength();
    }

    public boolean isOne() {
        // Only the value 1 has bit length 1, so this tests for one without building a constant.
        return bitLength() == 1;
    }

    public boolean isZero() {
        return toBigInteger().signum() == 0;
    }

    public boolean testBitZero() {
        return toBigInteger().testBit(0);
    }

    /** this * b - x * y */
    public FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return multiply(b).subtract(x.multiply(y));
    }

    /** this * b + x * y */
    public FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return multiply(b).add(x.multiply(y));
    }

    /** this^2 - x * y */
    public FieldElement squareMinusProduct(FieldElement x, FieldElement y) {
        return square().subtract(x.multiply(y));
    }

    /** this^2 + x * y */
    public FieldElement squarePlusProduct(FieldElement x, FieldElement y) {
        return square().add(x.multiply(y));
    }

    /** this^(2^pow) */
    public FieldElement squarePow(int pow) {
        FieldElement r = this;
        for (int i = 0; i < pow; ++i) {
            r = r.square();
        }
        return r;
    }

    /**
     * Big-endian octets, as many as the field size needs.
     */
    public byte[] getEncoded() {
        // A 256-bit field gives len 32; a value with its top bit set comes from toByteArray as 33
        // bytes with a leading sign byte, and copying the last n = 32 drops it, while the value 5
        // is one byte and lands in out[31] after 31 zeros.
        int len = (getFieldSize() + 7) / 8;
        byte[] bytes = toBigInteger().toByteArray();
        byte[] out = new byte[len];
        int n = Math.min(len, bytes.length);
        System.arraycopy(bytes, bytes.length - n, out, len - n, n);
        return out;
    }

    @Override
    public String toString() {
        return toBigInteger().toString(16);
    }

    /**
     * An integer modulo the odd prime q.
     */
    public static class Prime extends FieldElement {

        private final BigInteger q;
        private final BigInteger x;

        public Prime(BigInteger q, BigInteger x) {
            // The value must already be reduced; arithmetic results pass through of, which reduces
            // them first.
            if (x == null || x.signum() < 0 || x.compareTo(q) >= 0) {
                throw new IllegalArgumentException("x value invalid in Fp field element");
            }
            this.q = q;
            this.x = x;
        }

        private Prime of(BigInteger v) {
            // mod always returns a non-negative result, so with q = 7 the difference 2 - 5 = -3
            // becomes 4.
            return new Prime(q, v.mod(q));
        }

        public BigInteger getQ() {
            return q;
        }

        @Override
        public BigInteger toBigInteger() {
            return x;
        }

        @Override
        public int getFieldSize() {
            return q.bitLength();
        }

        @Override
        public FieldElement add(FieldElement b) {
            return of(x.add(b.toBigInteger()));
        }

        @Override
        public FieldElement addOne() {
            return of(x.add(ONE));
        }

        @Override
        public FieldElement subtract(FieldElement b) {
            return of(x.subtract(b.toBigInteger()));
        }

        @Override
        public FieldElement multiply(FieldElement b) {
            return of(x.multiply(b.toBigInteger()));
        }

        @Override
        public FieldElement divide(FieldElement b) {
            // modInverse throws ArithmeticException when b has no inverse, that is when b is zero.
            return of(x.multiply(b.toBigInteger().modInverse(q)));
        }

        @Override
        public FieldElement negate() {
            // Zero is returned as is because q - 0 = q would fail the constructor's range check.
            return x.signum() == 0 ? this : new Prime(q, q.subtract(x));
        }

        @Override
        public FieldElement square() {
            return of(x.multiply(x));
        }

        @Override
        public FieldElement invert() {
            return new Prime(q, x.modInverse(q));
        }

        /**
         * A square root, or null when this is not a quadratic residue.
         */
        @Override
        public FieldElement sqrt() {
            if (isZero() || isOne()) {
                return this;
            }
            if (!q.testBit(0)) {
                throw new RuntimeException("not done yet");
            }
            // For odd q, q >> 1 is (q - 1) / 2, so this is Euler's criterion: x^e is 1 exactly for
            // nonzero squares.
            BigInteger e = q.shiftRight(1);
            if (!x.modPow(e, q).equals(ONE)) {
                return null;
            }
            if (q.testBit(1)) {
                // Bit 1 set means q = 3 mod 4 and the root is x^((q + 1) / 4); with q = 7 and x =
                // 2, 2^2 = 4 and 4^2 = 16 = 2 mod 7.
                return check(of(x.modPow(q.shiftRight(2).add(ONE), q)));
            }
            // Tonelli-Shanks
            BigInteger qMinusOne = q.subtract(ONE);
            // Splits q - 1 as t * 2^s with t odd; q = 13 gives s = 2, t = 3.
            int s = qMinusOne.getLowestSetBit();
            BigInteger t = qMinusOne.shiftRight(s);
            BigInteger z = TWO;
            // Finds the least z from 2 up that is not a square, the generator Tonelli-Shanks
            // needs; for q = 13 that is 2, since 2^6 = 12 mod 13.
            while (z.modPow(e, q).equals(ONE)) {
                z = z.add(ONE);
            }
            BigInteger c = z.modPow(t, q);
            BigInteger r = x.modPow(t.add(ONE).shiftRight(1), q);
            BigInteger n = x.modPow(t, q);
            int m = s;
            // With q = 13 and x = 10: c = 8, r = 9, n = 12, m = 2; 12^2 = 1 gives i = 1, b = 8, r
            // = 7, c = 12, n = 1, and 7^2 = 49 = 10 mod 13.
            while (!n.equals(ONE)) {
                int i = 0;
                BigInteger n2 = n;
                while (!n2.equals(ONE)) {
                    n2 = n2.multiply(n2).mod(q);
                    i++;
                }
                BigInteger b = c.modPow(ONE.shiftLeft(m - i - 1), q);
                r = r.multiply(b).mod(q);
                c = b.multiply(b).mod(q);
                n = n.multiply(c).mod(q);
                m = i;
            }
            return check(of(r));
        }

        private FieldElement check(FieldElement z) {
            // Squares the candidate as a final test and yields null if it fails.
            return z.square().equals(this) ? z : null;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Prime)) {
                return false;
            }
            Prime o = (Prime) other;
            return q.equals(o.q) && x.equals(o.x);
        }

        @Override
        public int hashCode() {
            return q.hashCode() ^ x.hashCode();
        }
    }

    /**
     * A polynomial over GF(2) modulo the trinomial x^m + x^k1 + 1 (k2 = k3 = 0) or the pentanomial
     * x^m + x^k3 + x^k2 + x^k1 + 1, held as the bits of a BigInteger.
     */
    public static class Binary extends FieldElement {

        private final int m;
        private final int k1;
        private final int k2;
        private final int k3;
        private final BigInteger x;
        private final BigInteger poly;

        public Binary(int m, int k1, int k2, int k3, BigInteger x) {
            if (x == null || x.signum() < 0 || x.bitLength() > m) {
                throw new IllegalArgumentException("x value invalid in F2m field element");
            }
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
            this.x = x;
            // Builds the modulus with bits m, k1 and 0, adding k2 and k3 only for a pentanomial,
            // marked by k2 != 0.
            BigInteger p = ONE.shiftLeft(m).setBit(k1).setBit(0);
            if (k2 != 0) {
                p = p.setBit(k2).setBit(k3);
            }
            this.poly = p;
        }

        private Binary of(BigInteger v) {
            return new Binary(m, k1, k2, k3, v);
        }

        private BigInteger reduce(BigInteger v) {
            while (v.bitLength() > m) {
                // Each XOR aligns the modulus's top bit with v's and clears it; with m = 3, k1 = 1
                // (poly 1011), x^4 = 10000 XOR 10110 gives 110, so x^4 = x^2 + x.
                v = v.xor(poly.shiftLeft(v.bitLength() - 1 - m));
            }
            return v;
        }

        private BigInteger mul(BigInteger a, BigInteger b) {
            BigInteger r = BigInteger.ZERO;
            // Horner's rule over b's bits from the top: shift, then XOR in a; the unreduced
            // product reaches 2m - 1 bits and is reduced once.
            for (int i = b.bitLength() - 1; i >= 0; i--) {
                r = r.shiftLeft(1);
                if (b.testBit(i)) {
                    r = r.xor(a);
                }
            }
            return reduce(r);
        }

        public int getM() {
            return m;
        }

        @Override
        public BigInteger toBigInteger() {
            return x;
        }

        @Override
        public int getFieldSize() {
            return m;
        }

        @Override
        public FieldElement add(FieldElement b) {
            return of(x.xor(b.toBigInteger()));
        }

        @Override
        public FieldElement addOne() {
            // Adding 1 in GF(2) flips the constant coefficient.
            return of(x.flipBit(0));
        }

        @Override
        public FieldElement subtract(FieldElement b) {
            // In characteristic 2 every element is its own negative, so subtraction is addition.
            return add(b);
        }

        @Override
        public FieldElement multiply(FieldElement b) {
            return of(mul(x, b.toBigInteger()));
        }

        @Override
        public FieldElement divide(FieldElement b) {
            return multiply(b.invert());
        }

        @Override
        public FieldElement negate() {
            return this;
        }

        @Override
        public FieldElement square() {
            return of(mul(x, x));
        }

        /**
         * x^(2^m - 2), the inverse in the multiplicative group of order 2^m - 1.
         */
        @Override
        public FieldElement invert() {
            if (x.signum() == 0) {
                // Zero has no inverse, so it throws rather than returning a wrong value.
                throw new IllegalStateException();
            }
            BigInteger r = ONE;
            BigInteger base = x;
            // After step i, base is x^(2^i) and r collects x^(2 + 4 + ... + 2^i); at i = m - 1 the
            // exponent sum is 2^m - 2.
            for (int i = 1; i < m; i++) {
                base = mul(base, base);
                r = mul(r, base);
            }
            return of(r);
        }

        /**
         * x^(2^(m-1)): squaring is a bijection, so this is the one square root.
         */
        @Override
        public FieldElement sqrt() {
            return (x.signum() == 0 || x.equals(ONE)) ? this : squarePow(m - 1);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Binary)) {
                return false;
            }
            Binary o = (Binary) other;
            return m == o.m && k1 == o.k1 && k2 == o.k2 && k3 == o.k3 && x.equals(o.x);
        }

        @Override
        public int hashCode() {
            return x.hashCode() ^ m ^ k1 ^ k2 ^ k3;
        }
    }
}
