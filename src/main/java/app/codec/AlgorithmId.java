/*
 * Parses and re-encodes a sequence made of an optional algorithm identifier, a certificate hash
 * and an optional issuer serial. getInstance builds one from a sequence, and toValue writes it
 * back, leaving out the algorithm when it equals the default.
 */
package app.codec;

public final class AlgorithmId extends AbstractEncodable {
    private static final AlgorithmIdentifier DEFAULT_ALGORITHM = new AlgorithmIdentifier(NistObjectIds.sha256);
    private AlgorithmIdentifier algorithm;
    private byte[] certHash;
    private KeyInfoSeq issuerSerial;

    /**
     * Elements are an optional hash algorithm, the certificate hash and an optional issuer serial, in
     * that order.
     */
    private AlgorithmId(AsnSequence sequence) {
        int index = 0;

        if (sequence.size() > 3) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }

        // A primitive first element means the algorithm was left out, so the default applies and
        // index stays 0 for the hash.
        if (sequence.getObjectAt(0) instanceof Asn1Primitive) {
            this.algorithm = DEFAULT_ALGORITHM;
        } else {
            this.algorithm = AlgorithmIdentifier.getInstance(sequence.getObjectAt(index++).toValue());
        }

        this.certHash = Asn1Primitive.getInstance(sequence.getObjectAt(index++).toValue()).getOctets();

        // With three elements, index is 2 here, so the third element is read as the issuer serial.
        // With two elements and a leading primitive, index is 1, so a serial is read from position
        // 1.
        if (sequence.size() > index) {
            this.issuerSerial = KeyInfoSeq.getInstance(sequence.getObjectAt(index));
        }
    }

    public static AlgorithmId getInstance(Object obj) {
        if (obj instanceof AlgorithmId) {
            return (AlgorithmId) obj;
        } else if (obj != null) {
            return new AlgorithmId(AsnSequence.getInstance(obj));
        } else {
            return null;
        }
    }

    @Override
    public final Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();

        // Leaving out the default keeps the encoding in the form the constructor reads back as the
        // default.
        if (!this.algorithm.equals(DEFAULT_ALGORITHM)) {
            v.add(this.algorithm);
        }

        v.add(new OctetStringValue(this.certHash).toValue());

        if (this.issuerSerial != null) {
            v.add(this.issuerSerial);
        }

        return new DerSequence2(v);
    }
}
