/*
 * Parses an ESSCertID sequence of one or two elements into its hash octet string and an optional
 * issuer/serial sequence. toValue rebuilds the same layout.
 */
package app.codec;

/**
 * ESS certificate identifier (RFC 2634 ESSCertID): SEQUENCE { certHash OCTET STRING (SHA-1 of
 * the certificate), issuerSerial SEQUENCE OPTIONAL }.
 */
public final class AttributeSpec extends AbstractEncodable {

    private final Asn1Primitive certHash;
    private AsnSequence issuerSerial;

    private AttributeSpec(AsnSequence seq) {
        // Only two shapes are accepted, [hash] and [hash, issuerSerial]; zero elements or more
        // than two throw.
        if (seq.size() < 1 || seq.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        // The first element must convert to an octet string, otherwise Asn1Primitive.getInstance
        // throws.
        certHash = Asn1Primitive.getInstance(seq.getObjectAt(0));
        if (seq.size() > 1) {
            issuerSerial = AsnSequence.getInstance(seq.getObjectAt(1));
        }
    }

    public static AttributeSpec getInstance(Object obj) {
        if (obj instanceof AttributeSpec) {
            return (AttributeSpec) obj;
        }
        if (obj != null) {
            return new AttributeSpec(AsnSequence.getInstance(obj));
        }
        return null;
    }

    public byte[] getCertHash() {
        return certHash.getOctets();
    }

    @Override
    public Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        v.add(certHash);
        if (issuerSerial != null) {
            v.add(issuerSerial);
        }
        // Produces a definite-length sequence, with issuerSerial left out when absent.
        return new DerSequence2(v);
    }
}
