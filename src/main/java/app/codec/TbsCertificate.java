/*
 * Parses a certificate's to-be-signed sequence into its fields once, at construction, and keeps
 * the source sequence as its encoded value. Whether the sequence opens with a tagged version
 * decides where the positional fields start. After the public key, only tagged items are read, and
 * the one tagged 3 becomes the extensions.
 */
package app.codec;

/**
 * The signed part of an X.509 certificate (RFC 5280 TBSCertificate): version, serial number,
 * signature algorithm, issuer, validity, subject, subject public key and optional extensions.
 */
public final class TbsCertificate extends AbstractEncodable {

    private final AsnSequence seq;
    Asn1Algorithm version;
    Asn1Algorithm serialNumber;
    AlgorithmIdentifier signatureAlgorithm;
    AttributeSet2 issuer;
    Asn1Validity startDate;
    Asn1Validity endDate;
    AttributeSet2 subject;
    PairSequence subjectPublicKeyInfo;
    private Extensions extensions;

    private TbsCertificate(AsnSequence seq) {
        this.seq = seq;
        // With a leading tagged version, the serial is element 1. Without one, seqStart is -1, so
        // the serial is element 0 and the version defaults to 0.
        int seqStart = 0;
        if (seq.getObjectAt(0) instanceof TaggedObject) {
            version = Asn1Algorithm.getInstance((TaggedObject) seq.getObjectAt(0), true);
        } else {
            seqStart = -1;
            version = new Asn1Algorithm(0);
        }
        serialNumber = Asn1Algorithm.getInstance(seq.getObjectAt(seqStart + 1));
        signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(seqStart + 2));
        issuer = AttributeSet2.getInstance(seq.getObjectAt(seqStart + 3));
        AsnSequence dates = AsnSequence.getInstance(seq.getObjectAt(seqStart + 4));
        startDate = Asn1Validity.getInstance(dates.getObjectAt(0));
        endDate = Asn1Validity.getInstance(dates.getObjectAt(1));
        subject = AttributeSet2.getInstance(seq.getObjectAt(seqStart + 5));
        subjectPublicKeyInfo = new PairSequence(AsnSequence.getInstance(seq.getObjectAt(seqStart + 6)));
        for (int i = seqStart + 7; i < seq.size(); i++) {
            // Items here must be tagged objects. Tags other than 3 are skipped, and if no item has
            // tag 3 the extensions stay null.
            TaggedObject extra = (TaggedObject) seq.getObjectAt(i);
            if (extra.getTagNo() == 3) {
                extensions = Extensions.getInstance(AsnSequence.getInstance(extra, true));
            }
        }
    }

    public static TbsCertificate getInstance(Object obj) {
        if (obj instanceof TbsCertificate) {
            return (TbsCertificate) obj;
        }
        // A null argument yields null; an existing instance is returned as is.
        if (obj != null) {
            return new TbsCertificate(AsnSequence.getInstance(obj));
        }
        return null;
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public Asn1Validity getEndDate() {
        return endDate;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    @Override
    public Asn1Primitive2 toValue() {
        return seq;
    }
}
