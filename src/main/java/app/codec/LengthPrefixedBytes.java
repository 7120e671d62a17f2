/*
 * Encodes a byte array and its unused-bit count as a DER primitive under universal tag 3, the
 * ASN.1 BIT STRING tag, with the count byte placed before the bytes.
 */
package app.codec;

import java.io.IOException;

public final class LengthPrefixedBytes extends BaseBytesRecord {
    public LengthPrefixedBytes(byte[] bytes, int unusedBits) {
        super(bytes, unusedBits);
    }

    @Override // app.codec.BaseBytesRecord
    final void encode(DerWriter out) throws IOException {
        byte[] payload = new byte[this.bytes.length + 1];
        payload[0] = (byte) getUnusedBits();
        System.arraycopy(this.bytes, 0, payload, 1, payload.length - 1);
        out.writePrimitive(3, payload);
    }

    @Override // app.codec.BaseBytesRecord
    final int encodedLength() {
        // One tag byte, the length field and the content, where the content is the bytes plus the
        // leading count byte.
        return Asn1Lengths.sizeOfLength(this.bytes.length + 1) + 1 + this.bytes.length + 1;
    }

    @Override // app.codec.BaseBytesRecord
    final boolean isConstructed() {
        return false;
    }
}
