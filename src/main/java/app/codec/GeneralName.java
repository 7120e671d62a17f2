/*
 * Holds one GeneralName as its context tag number plus its ASN.1 value. getInstance builds one
 * from a tagged object, choosing the value's type by the tag, or from encoded bytes by parsing
 * them first; toValue turns it back into a tagged object.
 */
package app.codec;

/**
 * X.509 GeneralName, a CHOICE told apart by its context tag: [0] otherName, [1] rfc822Name,
 * [2] dNSName, [3] x400Address, [4] directoryName, [5] ediPartyName, [6] URI, [7] iPAddress,
 * [8] registeredID.
 */
public final class GeneralName extends AbstractEncodable implements ExplicitMarker {

    private final int tag;
    private final AsnConvertible obj;

    public GeneralName(int tag, AsnConvertible name) {
        this.tag = tag;
        this.obj = name;
    }

    public static GeneralName getInstance(Object obj) {
        // null yields null, and an existing instance is returned as is.
        if (obj == null || obj instanceof GeneralName) {
            return (GeneralName) obj;
        }
        if (obj instanceof TaggedObject) {
            TaggedObject tagObj = (TaggedObject) obj;
            int tag = tagObj.getTagNo();
            switch (tag) {
                case 0:
                case 3:
                case 5:
                    // Tags 0, 3 and 5 are read as sequences, with the explicit flag false.
                    return new GeneralName(tag, AsnSequence.getInstance(tagObj, false));
                case 1:
                case 2:
                case 6:
                    return new GeneralName(tag, DerIA5String.fromTagged(tagObj));
                case 4:
                    return new GeneralName(tag, AttributeSet2.getInstance(tagObj));
                case 7:
                    return new GeneralName(tag, Asn1Primitive.getInstance(tagObj, false));
                case 8:
                    // registeredID: the primitive's content octets become the object identifier.
                    return new GeneralName(tag, new ObjectIdentifier(Asn1Primitive.getInstance(tagObj, false).getOctets()));
                default:
                    throw new IllegalArgumentException("unknown tag: " + tag);
            }
        }
        if (obj instanceof byte[]) {
            try {
                // The bytes must decode to a tagged object; anything else falls through to the
                // final exception.
                return getInstance(Asn1Primitive2.fromByteArray((byte[]) obj));
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException("unable to parse encoded general name");
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public int getTagNo() {
        return tag;
    }

    public AsnConvertible getName() {
        return obj;
    }

    @Override
    public Asn1Primitive2 toValue() {
        // The first argument is true only for tag 4, directoryName.
        return new PathRecord(tag == 4, tag, obj);
    }

    @Override
    public String toString() {
        // String-valued names print their text; for example, tag 2 holding a DNS name gives "2: "
        // followed by the name.
        return tag + ": " + (obj instanceof StringSource ? ((StringSource) obj).getString() : obj.toString());
    }
}
