/*
 * Holds p, g and an optional q together with m and l sizes, a seed and validation data. Both
 * public constructors pass their arguments to the private one, which checks l against p and m.
 */
package app.codec;

import java.math.BigInteger;

public final class DomainParameters implements MarkerInterface {
    private BigInteger g;
    private BigInteger p;
    private BigInteger q;
    private int m;
    private int l;
    private BigInteger seed;
    private ByteArrayWrapper validationParameters;

    public DomainParameters(BigInteger p, BigInteger g, int m) {
        // The argument named m becomes l, and m is clamped. For example, m = 0 gives m = 160 and l
        // = 0 with no checks; m = 100 gives m = l = 100; m = 256 gives m = 160 and l = 256.
        this(p, g, null, m != 0 && m < 160 ? m : 160, m, null, null);
    }

    public final BigInteger getP() {
        return p;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DomainParameters)) {
            return false;
        }
        DomainParameters other = (DomainParameters) obj;
        BigInteger thisQ = q;
        if (thisQ != null) {
            if (!thisQ.equals(other.q)) {
                return false;
            }
        } else if (other.q != null) {
            return false;
        }
        // Only q, p and g take part; m, l, seed and validation data are ignored, which matches
        // hashCode.
        return other.p.equals(p) && other.g.equals(g);
    }

    @Override
    public final int hashCode() {
        int result = p.hashCode() ^ g.hashCode();
        BigInteger thisQ = q;
        return result ^ (thisQ != null ? thisQ.hashCode() : 0);
    }


    public final BigInteger getQ() {
        return q;
    }

    public DomainParameters(BigInteger p, BigInteger g, BigInteger q, BigInteger seed, ByteArrayWrapper validationParameters) {
        // Fixes m at 160 and l at 0, so the l checks in the private constructor are skipped.
        this(p, g, q, 160, 0, seed, validationParameters);
    }

    private DomainParameters(BigInteger p, BigInteger g, BigInteger q, int m, int l, BigInteger seed, ByteArrayWrapper validationParameters) {
        // An l of 0 means the size is unspecified; otherwise l must not exceed p's bit length and
        // must not fall below m.
        if (l != 0) {
            if (l > p.bitLength()) {
                throw new IllegalArgumentException("when l value specified, it must satisfy 2^(l-1) <= p");
            }
            if (l < m) {
                throw new IllegalArgumentException("when l value specified, it may not be less than m value");
            }
        }
        this.g = g;
        this.p = p;
        this.q = q;
        this.m = m;
        this.l = l;
        this.seed = seed;
        this.validationParameters = validationParameters;
    }
}
