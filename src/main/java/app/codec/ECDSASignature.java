package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * An ECDSA signature held as the ASN.1 SEQUENCE of two INTEGERs, r then s.
 */
public final class ECDSASignature extends ASN1Object {
    private BigInteger rValue;
    private BigInteger sValue;

    private ECDSASignature(ASN1Sequence aSN1Sequence) {
        // Any count other than two is rejected before either element is read.
        if (aSN1Sequence.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + aSN1Sequence.size());
        }
        Enumeration elements = aSN1Sequence.elements();
        this.rValue = ASN1Integer.getInstance(elements.nextElement()).getValue();
        this.sValue = ASN1Integer.getInstance(elements.nextElement()).getValue();
    }

    public static ECDSASignature getInstance(Object obj) {
        if (obj instanceof ECDSASignature) {
            return (ECDSASignature) obj;
        }
        // Null input yields null, not an exception.
        return obj != null ? new ECDSASignature(ASN1Sequence.getInstance(obj)) : null;
    }

    @Override // app.codec.ASN1Object
    public final ASN1Primitive toValue() {
        // Re-encodes in the same r, s order the constructor reads.
        ASN1Builder aSN1Builder = new ASN1Builder();
        aSN1Builder.add(new ASN1Integer(this.rValue));
        aSN1Builder.add(new ASN1Integer(this.sValue));
        return new ArrayIterator(aSN1Builder);
    }

    public final BigInteger getRValue() {
        return this.rValue;
    }

    public final BigInteger getSValue() {
        return this.sValue;
    }
}
