/*
 * Wraps a three-element ASN.1 sequence as a certificate, splitting it at construction into the
 * to-be-signed part, the signature algorithm and the signature bits. getInstance is the entry
 * point: it returns an existing instance unchanged, converts any other non-null object through
 * AsnSequence.getInstance, and returns null for null. The parsed sequence is kept, and toValue
 * returns it rather than rebuilding it from the fields. The getters read their values from the
 * to-be-signed part each time they are called.
 */
package app.codec;

public final class Certificate2 extends AbstractEncodable {
    AsnSequence sequence;
    TbsCertificate tbsCertificate;
    AlgorithmIdentifier signatureAlgorithm;
    BitStringValue signatureValue;

    private Certificate2(AsnSequence sequence) {
        this.sequence = sequence;
        // Any other element count is rejected before parsing, so the indexes 0 to 2 used below are
        // present.
        if (sequence.size() != 3) {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }

        // Parse the fields.
        this.tbsCertificate = TbsCertificate.getInstance(sequence.getObjectAt(0));
        this.signatureAlgorithm = AlgorithmIdentifier.getInstance(sequence.getObjectAt(1));
        this.signatureValue = BitStringValue.getInstance(sequence.getObjectAt(2));
    }

    public static Certificate2 getInstance(Object obj) {
        if (obj instanceof Certificate2) {
            return (Certificate2) obj;
        } else if (obj != null) {
            return new Certificate2(AsnSequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public Asn1Primitive2 toValue() {
        return sequence;
    }

    public Asn1Algorithm getSerialNumber() {
        return tbsCertificate.serialNumber;
    }

    public PairSequence getSubjectPublicKeyInfo() {
        return tbsCertificate.subjectPublicKeyInfo;
    }

    public TbsCertificate getTbsCertificate() {
        return this.tbsCertificate;
    }

    public AttributeSet2 getIssuer() {
        return tbsCertificate.issuer;
    }

    public Asn1Validity getStartDate() {
        return tbsCertificate.startDate;
    }

    public AttributeSet2 getSubject() {
        return tbsCertificate.subject;
    }
}
