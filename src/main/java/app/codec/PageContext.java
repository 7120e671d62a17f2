/*
 * Holds a signer's fields, built either from given values or by reading an ASN.1 sequence element
 * by element. toValue writes them back in the same order, with the optional attribute sets tagged
 * 0 and 1, so a parsed instance rebuilds the same element order.
 */
package app.codec;

import java.util.Enumeration;

/**
 * CMS SignerInfo (RFC 5652): SEQUENCE { version, sid, digestAlgorithm, signedAttrs [0] IMPLICIT
 * OPTIONAL, signatureAlgorithm, signature OCTET STRING, unsignedAttrs [1] IMPLICIT OPTIONAL }.
 */
public final class PageContext extends AbstractEncodable {

    private final Asn1Algorithm version;
    private final WrappingHandle sid;
    private final AlgorithmIdentifier digestAlgorithm;
    private final BindingArray signedAttributes;
    private final AlgorithmIdentifier signatureAlgorithm;
    private final Asn1Primitive signature;
    private final BindingArray unsignedAttributes;

    /**
     * A signer identified by issuer and serial number gets version 1, by key identifier 3.
     */
    public PageContext(WrappingHandle sid, AlgorithmIdentifier digestAlgorithm, BindingArray signedAttributes,
            AlgorithmIdentifier signatureAlgorithm, Asn1Primitive signature, BindingArray unsignedAttributes) {
        this.version = new Asn1Algorithm(sid.isWrapped() ? 3 : 1);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttributes = signedAttributes;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.unsignedAttributes = unsignedAttributes;
    }

    private PageContext(AsnSequence seq) {
        // Elements are consumed strictly in declared order, and each nextElement call depends on
        // the ones before it.
        Enumeration e = seq.getObjects();
        version = Asn1Algorithm.getInstance(e.nextElement());
        sid = new WrappingHandle(((AsnConvertible) e.nextElement()).toValue());
        digestAlgorithm = AlgorithmIdentifier.getInstance(e.nextElement());
        Object obj = e.nextElement();
        // The fourth element is either the tagged signed attributes or already the signature
        // algorithm. The type check decides which, so an unsigned signer with six elements reads
        // the signature algorithm from position four.
        if (obj instanceof TaggedObject) {
            signedAttributes = BindingArray.getInstance((TaggedObject) obj, false);
            signatureAlgorithm = AlgorithmIdentifier.getInstance(e.nextElement());
        } else {
            signedAttributes = null;
            signatureAlgorithm = AlgorithmIdentifier.getInstance(obj);
        }
        signature = Asn1Primitive.getInstance(e.nextElement());
        // Any element left after the signature is read as the unsigned attribute set. Without one,
        // the field stays null.
        unsignedAttributes = e.hasMoreElements() ? BindingArray.getInstance((TaggedObject) e.nextElement(), false) : null;
    }

    /**
     * An existing instance is returned as is. Null gives null, and any other object is parsed as a
     * sequence.
     */
    public static PageContext getInstance(Object obj) {
        if (obj instanceof PageContext) {
            return (PageContext) obj;
        }
        if (obj != null) {
            return new PageContext(AsnSequence.getInstance(obj));
        }
        return null;
    }

    public Asn1Algorithm getVersion() {
        return version;
    }

    /** The signer identifier. */
    public WrappingHandle getSid() {
        return sid;
    }

    /** The digest algorithm. */
    public AlgorithmIdentifier getDigestAlgorithm() {
        return digestAlgorithm;
    }

    /** The signed attributes, or null. */
    public BindingArray getSignedAttributes() {
        return signedAttributes;
    }

    /** The signature algorithm. */
    public AlgorithmIdentifier getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /** The signature value. */
    public Asn1Primitive getSignature() {
        return signature;
    }

    /** The unsigned attributes, or null. */
    public BindingArray getUnsignedAttributes() {
        return unsignedAttributes;
    }

    @Override
    public Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        v.add(version);
        v.add(sid);
        v.add(digestAlgorithm);
        // Absent attribute sets are left out entirely rather than written as empty, matching the
        // optional fields the parser skips.
        if (signedAttributes != null) {
            v.add(new PathRecord(false, 0, signedAttributes));
        }
        v.add(signatureAlgorithm);
        v.add(signature);
        if (unsignedAttributes != null) {
            v.add(new PathRecord(false, 1, unsignedAttributes));
        }
        return new ChildList(v);
    }
}
