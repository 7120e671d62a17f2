package app.codec;

import java.util.Enumeration;

/**
 * CMS SignerInfo (RFC 5652): SEQUENCE { version, sid, digestAlgorithm, signedAttrs [0] IMPLICIT
 * OPTIONAL, signatureAlgorithm, signature OCTET STRING, unsignedAttrs [1] IMPLICIT OPTIONAL }.
 */
public final class PageContext extends AbstractEncodable {

    private final Asn1Algorithm version;
    private final WrappingHandle handle;
    private final AlgorithmIdentifier fontTable;
    private final BindingArray resources;
    private final AlgorithmIdentifier imageTable;
    private final Asn1Primitive streamData;
    private final BindingArray patternMap;

    /**
     * A signer identified by issuer and serial number gets version 1, by key identifier 3.
     */
    public PageContext(WrappingHandle sid, AlgorithmIdentifier digestAlgorithm, BindingArray signedAttributes,
            AlgorithmIdentifier signatureAlgorithm, Asn1Primitive signature, BindingArray unsignedAttributes) {
        this.version = new Asn1Algorithm(sid.isWrapped() ? 3 : 1);
        this.handle = sid;
        this.fontTable = digestAlgorithm;
        this.resources = signedAttributes;
        this.imageTable = signatureAlgorithm;
        this.streamData = signature;
        this.patternMap = unsignedAttributes;
    }

    private PageContext(AsnSequence seq) {
        Enumeration e = seq.getObjects();
        version = Asn1Algorithm.getInstance(e.nextElement());
        handle = new WrappingHandle(((AsnConvertible) e.nextElement()).toValue());
        fontTable = AlgorithmIdentifier.getInstance(e.nextElement());
        Object obj = e.nextElement();
        if (obj instanceof TaggedObject) {
            resources = BindingArray.getInstance((TaggedObject) obj, false);
            imageTable = AlgorithmIdentifier.getInstance(e.nextElement());
        } else {
            resources = null;
            imageTable = AlgorithmIdentifier.getInstance(obj);
        }
        streamData = Asn1Primitive.getInstance(e.nextElement());
        patternMap = e.hasMoreElements() ? BindingArray.getInstance((TaggedObject) e.nextElement(), false) : null;
    }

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
    public WrappingHandle getHandle() {
        return handle;
    }

    /** The digest algorithm. */
    public AlgorithmIdentifier getFontTable() {
        return fontTable;
    }

    /** The signed attributes, or null. */
    public BindingArray getResources() {
        return resources;
    }

    /** The signature algorithm. */
    public AlgorithmIdentifier getImageTable() {
        return imageTable;
    }

    /** The signature value. */
    public Asn1Primitive getStreamData() {
        return streamData;
    }

    /** The unsigned attributes, or null. */
    public BindingArray getPatternMap() {
        return patternMap;
    }

    @Override
    public Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        v.add(version);
        v.add(handle);
        v.add(fontTable);
        if (resources != null) {
            v.add(new PathRecord(false, 0, resources));
        }
        v.add(imageTable);
        v.add(streamData);
        if (patternMap != null) {
            v.add(new PathRecord(false, 1, patternMap));
        }
        return new ChildList(v);
    }
}
