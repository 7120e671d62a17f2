/*
 * Reads and writes a CMS SignedData value as an ASN.1 sequence. The public constructor takes the
 * parts and derives the version number from them. parse reaches the private constructor, which
 * reads the fixed leading fields in order and then sorts the trailing elements by tag. toValue
 * writes the fields back in the same order, wrapping the optional certificate and CRL sets with
 * tags 0 and 1. Each set keeps the wrapping style it was read or given in, recorded in certsBer
 * and crlsBer.
 */
package app.codec;

import java.util.Enumeration;

/**
 * CMS SignedData (RFC 5652): SEQUENCE { version, digestAlgorithms SET, encapContentInfo,
 * certificates [0] IMPLICIT SET OPTIONAL, crls [1] IMPLICIT SET OPTIONAL, signerInfos SET }.
 */
public final class DocumentStructure extends AbstractEncodable {

    private final Asn1Algorithm version;
    private final BindingArray digestAlgorithms;
    private final AlgorithmInfo info;
    /**
     * Not final, because the sequence constructor assigns it only when a tag 0 element is present;
     * it stays null when absent, and toValue then omits it.
     */
    private BindingArray certificates;
    private BindingArray crls;
    private final BindingArray signerInfos;
    /**
     * Chooses the ContentSequence wrapper over PathRecord in toValue: set when the certificates
     * were given as a CmapTable, or were read from a ContentSequence tag.
     */
    private boolean certsBer;
    private boolean crlsBer;

    public DocumentStructure(BindingArray digestAlgorithms, AlgorithmInfo info, BindingArray certificates,
            BindingArray crls, BindingArray signerInfos) {
        // The version is computed from the parameters before any field is set. info must be
        // non-null. signerInfos must be non-null whenever calculateVersion reaches its signer-info
        // loop.
        this.version = new Asn1Algorithm(calculateVersion(info.getContentType(), certificates, crls, signerInfos));
        this.digestAlgorithms = digestAlgorithms;
        this.info = info;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
        this.certsBer = certificates instanceof CmapTable;
        this.crlsBer = crls instanceof CmapTable;
    }

    private DocumentStructure(AsnSequence seq) {
        // The first three elements are taken positionally; everything after them is handled by the
        // loop below.
        Enumeration e = seq.getObjects();
        version = Asn1Algorithm.getInstance(e.nextElement());
        digestAlgorithms = (BindingArray) e.nextElement();
        info = AlgorithmInfo.getInstance(e.nextElement());
        AsnConvertible next = null;
        // Tag 0 goes to certificates, tag 1 to crls, and any other tag number throws. Each
        // untagged element overwrites next, so the last untagged element becomes signerInfos.
        while (e.hasMoreElements()) {
            Asn1Primitive2 o = ((AsnConvertible) e.nextElement()).toValue();
            if (o instanceof TaggedObject) {
                TaggedObject tagged = (TaggedObject) o;
                switch (tagged.getTagNo()) {
                    case 0:
                        certsBer = tagged instanceof ContentSequence;
                        // The false flag reads the tagged content as the set itself, which matches
                        // the IMPLICIT tagging of the certificates field.
                        certificates = BindingArray.getInstance(tagged, false);
                        break;
                    case 1:
                        crlsBer = tagged instanceof ContentSequence;
                        crls = BindingArray.getInstance(tagged, false);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
                }
            } else {
                next = o;
            }
        }
        signerInfos = (BindingArray) next;
    }

    /**
     * Null and SignedData values pass through; anything else is read as a sequence.
     */
    public static DocumentStructure parse(Object obj) {
        if (obj instanceof DocumentStructure) {
            return (DocumentStructure) obj;
        }
        if (obj != null) {
            return new DocumentStructure(AsnSequence.getInstance(obj));
        }
        return null;
    }

    /**
     * Checks run from the highest version down. A [3] certificate, or any tagged CRL entry, gives
     * 5. A [2] certificate gives 4. A [1] certificate, or content that is not ModeTable.data,
     * gives 3. A version-3 signer info gives 3, and otherwise the result is 1. Example: plain
     * certificates, data content and two version-1 signer infos return 1.
     */
    private static int calculateVersion(ObjectIdentifier contentOid, BindingArray certs, BindingArray crls,
            BindingArray signerInfos) {
        boolean otherCert = false, otherCrl = false, attrCertV1 = false, attrCertV2 = false;
        if (certs != null) {
            for (Enumeration en = certs.getObjects(); en.hasMoreElements();) {
                Object obj = en.nextElement();
                if (obj instanceof TaggedObject) {
                    int tagNo = ((TaggedObject) obj).getTagNo();
                    if (tagNo == 1) {
                        attrCertV1 = true;
                    } else if (tagNo == 2) {
                        attrCertV2 = true;
                    } else if (tagNo == 3) {
                        otherCert = true;
                    }
                }
            }
        }
        // Returns before the CRLs are scanned, since nothing can raise the version above 5.
        if (otherCert) {
            return 5;
        }
        if (crls != null) {
            for (Enumeration en = crls.getObjects(); en.hasMoreElements();) {
                if (en.nextElement() instanceof TaggedObject) {
                    otherCrl = true;
                }
            }
        }
        if (otherCrl) {
            return 5;
        }
        if (attrCertV2) {
            return 4;
        }
        if (attrCertV1 || !ModeTable.data.equals(contentOid)) {
            return 3;
        }
        for (Enumeration en = signerInfos.getObjects(); en.hasMoreElements();) {
            if (PageContext.getInstance(en.nextElement()).getVersion().getValue().intValue() == 3) {
                return 3;
            }
        }
        return 1;
    }

    /** The encapsulated content: its type and, when attached, the content. */
    public AlgorithmInfo getInfo() {
        return info;
    }

    public BindingArray getDigestAlgorithms() {
        return digestAlgorithms;
    }

    public BindingArray getCertificates() {
        return certificates;
    }

    /** The signer infos. */
    public BindingArray getSignerInfos() {
        return signerInfos;
    }

    @Override
    public Asn1Primitive2 toValue() {
        // The element order matches the SEQUENCE definition, and the optional sets appear only
        // when non-null. The outer sequence is always a DerSequence, whatever the inner wrappers
        // are.
        NodeList2 v = new NodeList2();
        v.add(version);
        v.add(digestAlgorithms);
        v.add(info);
        if (certificates != null) {
            // Tag 0 is written with the same false flag used when reading it back.
            v.add(certsBer ? new ContentSequence(false, 0, certificates) : new PathRecord(false, 0, certificates));
        }
        if (crls != null) {
            v.add(crlsBer ? new ContentSequence(false, 1, crls) : new PathRecord(false, 1, crls));
        }
        v.add(signerInfos);
        return new DerSequence(v);
    }
}
