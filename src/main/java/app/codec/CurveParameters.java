/*
 * Holds elliptic-curve domain values parsed from an ASN.1 sequence: the prime, coefficients a and
 * b, an optional cofactor and an optional seed. getInstance parses any object that converts to a
 * sequence, toValue rebuilds a DER sequence in the same order, and the getters expose the
 * integers.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class CurveParameters extends AbstractEncodable {
	
	private final Asn1Algorithm prime;
	private final Asn1Algorithm curveA;
	private final Asn1Algorithm curveB;
	private final Asn1Algorithm cofactor;
	private final DsaSignature seed;

    private CurveParameters(AsnSequence seq) {
        if (seq.size() < 3 || seq.size() > 5) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        final Enumeration e = seq.getObjects();
        this.prime = Asn1Algorithm.getInstance(e.nextElement());
        this.curveA = Asn1Algorithm.getInstance(e.nextElement());
        this.curveB = Asn1Algorithm.getInstance(e.nextElement());
        // A fourth element is read as the cofactor only if it is an Asn1Algorithm; otherwise it is
        // taken as the seed, so a 4-element sequence may hold either one.
        AsnConvertible o = nextOptional(e);
        if (o != null && o instanceof Asn1Algorithm) {
            cofactor = Asn1Algorithm.getInstance(o);
            o = nextOptional(e);
        } else {
            cofactor = null;
        }
        if (o != null) {
            this.seed = DsaSignature.getInstance(o.toValue());
        } else {
            this.seed = null;
        }
    }
    
    /**
     * Returns null at the end of the sequence, which marks the optional element as absent.
     */
    private static AsnConvertible nextOptional(Enumeration e) {
        if (e.hasMoreElements()) return (AsnConvertible)e.nextElement();
        else return null;
    }

    /**
     * Returns an existing instance unchanged and null for null; anything else must convert to an
     * AsnSequence.
     */
    public static CurveParameters getInstance(Object obj) {
        if (obj instanceof CurveParameters) {
            return (CurveParameters)obj;
        }
        if (obj != null) {
            return new CurveParameters(AsnSequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public final Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        v.add(prime);
        v.add(curveA);
        v.add(curveB);
        // Absent optional parts are omitted, so the output keeps the same shape as the input.
        if (cofactor != null) {
            v.add(cofactor);
        }
        if (seed != null) {
            v.add(seed);
        }
        return new DerSequence2(v);
    }

    public final BigInteger getCurveA()
    {
        return this.curveA.getValue();
    }

    public final BigInteger getCofactor()
    {
        if (this.cofactor == null)
            return null;

        return this.cofactor.getValue();
    }

    public final BigInteger getPrime()
    {
        return this.prime.getValue();
    }

    public final BigInteger getCurveB()
    {
        return this.curveB.getValue();
    }    

	public final DsaSignature getSeed() {
		return seed;
	}
	
}
