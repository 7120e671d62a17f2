/*
 * Instances come only through getInstance, which returns an existing instance as is, maps null to
 * null and converts anything else to a sequence first. The constructor rejects any sequence whose
 * size is not exactly 2.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * An RSA public key (RSAPublicKey) held as the ASN.1 SEQUENCE of two INTEGERs, modulus then public
 * exponent.
 */
public final class ECDSASignature extends AbstractEncodable {
    private BigInteger modulus;
    private BigInteger publicExponent;

    private ECDSASignature(AsnSequence aSN1Sequence) {
        if (aSN1Sequence.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + aSN1Sequence.size());
        }
        Enumeration elements = aSN1Sequence.getObjects();
        // Elements are taken in order, the first becoming the modulus and the second the exponent,
        // and each must convert through Asn1Algorithm.getInstance.
        this.modulus = Asn1Algorithm.getInstance(elements.nextElement()).getValue();
        this.publicExponent = Asn1Algorithm.getInstance(elements.nextElement()).getValue();
    }

    public static ECDSASignature getInstance(Object obj) {
        if (obj instanceof ECDSASignature) {
            return (ECDSASignature) obj;
        }
        return obj != null ? new ECDSASignature(AsnSequence.getInstance(obj)) : null;
    }

    @Override // app.codec.AbstractEncodable
    public final Asn1Primitive2 toValue() {
        // Re-encodes in the same modulus, exponent order the constructor reads.
        NodeList2 aSN1Builder = new NodeList2();
        aSN1Builder.add(new Asn1Algorithm(this.modulus));
        aSN1Builder.add(new Asn1Algorithm(this.publicExponent));
        return new DerSequence2(aSN1Builder);
    }

    public final BigInteger getModulus() {
        return this.modulus;
    }

    public final BigInteger getPublicExponent() {
        return this.publicExponent;
    }
}
