/*
 * ASN.1 primitive string over a raw byte array. It DER-encodes the bytes under tag 18, renders
 * them as text for getString and toString, and hashes and compares by byte content.
 */
package app.codec;

import java.io.IOException;

public final class ByteStringObject extends Asn1Primitive2 implements StringSource
{
    private final byte[] bytes;
    
    ByteStringObject(final byte[] bytes) {
        // The array is kept as given, not copied.
        this.bytes = bytes;
    }
    
    @Override
    final void encode(final DerWriter derWriter) throws IOException {
        derWriter.writePrimitive(18, this.bytes);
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
    final boolean asn1Equals(final Asn1Primitive2 asn1Primitive2) {
        // Only another ByteStringObject can be equal, even if some other string type holds the
        // same bytes.
        if (!(asn1Primitive2 instanceof ByteStringObject)) {
            return false;
        }
        final ByteStringObject byteStringObject = (ByteStringObject)asn1Primitive2;
        return HashUtil.equalBytes(this.bytes, byteStringObject.bytes);
    }
    
    @Override
    public final String toString() {
        return this.getString();
    }
    
    @Override
    final int encodedLength() {
        // One tag byte, plus the bytes of the length field, plus the content; 5 content bytes give
        // 1 + sizeOfLength(5) + 5.
        return Asn1Lengths.sizeOfLength(this.bytes.length) + 1 + this.bytes.length;
    }
    
    @Override
    final boolean isConstructed() {
        return false;
    }
}
