/*
 * Holds the raw content bytes of a DER GeneralString. It supplies that primitive's encoding,
 * encoded length, text form, hash and byte-wise equality.
 */
package app.codec;

import java.io.IOException;

public final class DerGeneralString extends Asn1Primitive2 implements StringSource {
    private final byte[] bytes;

    DerGeneralString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    final void encode(DerWriter derWriter) throws IOException {
        // 27 is the universal ASN.1 tag number for GeneralString. The stored bytes are written
        // unchanged as the content octets.
        derWriter.writePrimitive(27, this.bytes);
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
        if(!(asn1Primitive2 instanceof DerGeneralString))
            return false;
        else {
            app.codec.DerGeneralString other = (app.codec.DerGeneralString)asn1Primitive2;
            // Only the byte contents are compared, which matches hashCode being computed over the
            // same array.
            return HashUtil.arraysEqual(this.bytes, other.bytes);
        }
    }
  
    @Override
    public final String toString() {
        return this.getString();
    }
  
    @Override
    final int encodedLength() {
        // The size is one tag byte, plus the length field, plus the content. For 5 content bytes
        // with a one-byte length field, that is 1 + 1 + 5 = 7.
        return Asn1Lengths.sizeOfLength(this.bytes.length) + 1 + this.bytes.length;
    }
  
    @Override
    final boolean isConstructed() {
        return false;
    }
}
