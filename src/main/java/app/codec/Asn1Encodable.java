/*
 * Parses a PKIStatusInfo sequence into its status integer, its optional status strings and its
 * optional failure bits. toValue rebuilds the sequence in field order. Only the status and the
 * failure bits are exposed by getters.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Status of a time-stamp response (RFC 3161 PKIStatusInfo): SEQUENCE { status INTEGER,
 * statusString SEQUENCE OF UTF8String OPTIONAL, failInfo BIT STRING OPTIONAL }.
 */
public final class Asn1Encodable extends AbstractEncodable {

    private final Asn1Algorithm status;
    private AsnSequence statusString;
    private BaseBytesRecord failInfo;

    private Asn1Encodable(AsnSequence seq) {
        // Element 0 must exist and be an INTEGER, so an empty sequence or another first element
        // fails here.
        status = Asn1Algorithm.getInstance(seq.getObjectAt(0));
        // Optional fields are recognised by type, not position: a sequence becomes statusString
        // and a bit string becomes failInfo. A second one of the same kind replaces the first, and
        // any other type throws.
        for (int i = 1; i < seq.size(); i++) {
            AsnConvertible o = seq.getObjectAt(i);
            if (o instanceof AsnSequence) {
                statusString = (AsnSequence) o;
            } else if (o instanceof BaseBytesRecord) {
                failInfo = (BaseBytesRecord) o;
            } else {
                throw new IllegalArgumentException("Unknown object in PKIStatusInfo");
            }
        }
    }

    public static Asn1Encodable getInstance(Object obj) {
        if (obj instanceof Asn1Encodable) {
            return (Asn1Encodable) obj;
        }
        if (obj != null) {
            return new Asn1Encodable(AsnSequence.getInstance(obj));
        }
        return null;
    }

    /**
     * The status value: 0 granted, 1 granted with modifications, 2 rejection, ...
     */
    public BigInteger getStatus() {
        return status.getValue();
    }

    public BaseBytesRecord getFailInfo() {
        return failInfo;
    }

    @Override
    public Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        v.add(status);
        if (statusString != null) {
            v.add(statusString);
        }
        if (failInfo != null) {
            v.add(failInfo);
        }
        // Fields are emitted in ASN.1 order, with absent ones left out, as a definite-length
        // sequence.
        return new DerSequence2(v);
    }
}
