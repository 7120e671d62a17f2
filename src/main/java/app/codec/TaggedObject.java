/*
 * ASN.1 tagged value that holds a tag number, an explicit flag and a base object. getInstance
 * accepts null, an existing instance or encoded bytes. Equality compares the tag number, the
 * constructed and explicit flags, and the base objects' converted values. toDERObject and
 * toDLObject rebuild the value as a PathRecord or MessageField with the same three fields.
 */
package app.codec;

import java.io.IOException;

public abstract class TaggedObject extends Asn1Primitive2 implements TaggedParser, AsnConvertible {

    int tagNo;

    boolean constructed = false;

    boolean explicit = true;

    AsnConvertible baseObject = null;

    /**
     * Returns the base object's value cast to TaggedObject, throwing ClassCastException for any
     * other type.
     */
    public static TaggedObject getTagged(TaggedObject obj) {
        return (TaggedObject)obj.getBaseObject();
    }

    public static TaggedObject getInstance(Object object) {
        if (object == null || object instanceof TaggedObject) {
            return (TaggedObject)object;
        }
        // Bytes are parsed with fromByteArray and the result is checked again, so an encoding of a
        // non-tagged object ends in the unknown-object exception. An IOException becomes an
        // IllegalArgumentException.
        if (object instanceof byte[]) {
            try {
                return getInstance(fromByteArray((byte[])object));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct tagged object from byte[]: " + e.getMessage());
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + object.getClass().getName());
    }

    public final Asn1Primitive2 getBaseObject() {
        if (baseObject != null) {
            return baseObject.toValue();
        }
        return null;
    }

    public TaggedObject(boolean explicit2, int tagNo2, AsnConvertible baseObject2) {
        // An ExplicitMarker base forces explicit tagging, whatever flag is passed.
        if (baseObject2 instanceof ExplicitMarker) {
            explicit = true;
        } else {
            explicit = explicit2;
        }
        tagNo = tagNo2;
        if (explicit) {
            baseObject = baseObject2;
        } else {
            baseObject2.toValue();
            baseObject = baseObject2;
        }
    }

    public final int getTagNo() {
        return tagNo;
    }

    @Override
    public int hashCode() {
        // The tag number XORed with the base object's hash. A null base leaves just the tag
        // number.
        int code = tagNo;
        if (baseObject != null) {
            code ^= baseObject.hashCode();
        }
        return code;
    }

    public final boolean isExplicit() {
        return explicit;
    }

    @Override
    final boolean asn1Equals(Asn1Primitive2 o) {
        if (!(o instanceof TaggedObject)) {
            return false;
        }
        TaggedObject other = (TaggedObject)o;
        if (tagNo != other.tagNo || constructed != other.constructed || explicit != other.explicit) {
            return false;
        }
        if (baseObject == null) {
            if (other.baseObject != null) {
                return false;
            }
        } else if (!baseObject.toValue().equals(other.baseObject.toValue())) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "[" + tagNo + "]" + baseObject;
    }

    @Override
    final Asn1Primitive2 toDERObject() {
        return new PathRecord(explicit, tagNo, baseObject);
    }

    @Override
    public final Asn1Primitive2 open() {
        return toValue();
    }

    @Override
    final Asn1Primitive2 toDLObject() {
        return new MessageField(explicit, tagNo, baseObject);
    }
}
