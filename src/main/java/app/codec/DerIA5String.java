/*
 * Holds the raw content bytes of a DER IA5String. It adds factory methods that accept an existing
 * instance or unwrap a tagged object. Encoding, length, text, hashing and byte-wise equality
 * follow the same pattern as the other DER string primitives.
 */
package app.codec;

import java.io.IOException;

public final class DerIA5String extends Asn1Primitive2 implements StringSource {
    private final byte[] bytes;

    DerIA5String(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * null passes through and returns null. Any non-null object that is not already a DerIA5String
     * raises IllegalArgumentException.
     */
    public static DerIA5String getInstance(Object obj) {
        if(obj != null && !(obj instanceof DerIA5String))
            throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
        else
            return (DerIA5String)obj;
    }

    public static DerIA5String fromTagged(TaggedObject taggedObject) {
        Asn1Primitive2 base = taggedObject.getBaseObject();
        // A base that is already an IA5String is returned as is. Otherwise the base's octets are
        // wrapped in a new instance, and a base that is not an Asn1Primitive fails on the cast.
        return base instanceof DerIA5String ? getInstance(base) : new DerIA5String(((Asn1Primitive)base).getOctets());
    }

    @Override
    final void encode(DerWriter derWriter) throws IOException {
        // 22 is the universal ASN.1 tag number for IA5String.
        derWriter.writePrimitive(22, this.bytes);
    }

    @Override
    public final String getString() {
        return StringUtils3.bytesToString(this.bytes);
    }
  
    @Override
    public final int hashCode() {
        return HashUtil.hash(this.bytes);
    }
  
    @Override
    final boolean asn1Equals(Asn1Primitive2 asn1Primitive2) {
        if(!(asn1Primitive2 instanceof DerIA5String))
            return false;
        else {
            app.codec.DerIA5String asn1IA5String = (app.codec.DerIA5String)asn1Primitive2;
            return HashUtil.arraysEqual(this.bytes, asn1IA5String.bytes);
        }
    }
  
    @Override
    public final String toString() {
        return this.getString();
    }
  
    @Override
    final int encodedLength() {
        // The size is the tag byte, plus the length field, plus the content bytes.
        return Asn1Lengths.sizeOfLength(this.bytes.length) + 1 + this.bytes.length;
    }
  
    @Override
    final boolean isConstructed() {
        return false;
    }
}
