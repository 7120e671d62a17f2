/*
 * Holds the content octets of an ASN.1 ENUMERATED and writes them back unchanged under tag 10;
 * equality and the hash both compare those octets.
 */
package app.codec;

import java.io.IOException;

/**
 * ASN.1 ENUMERATED (tag 10): encoded as an INTEGER is, a signed big-endian two's-complement value.
 */
public final class DerEnumerated extends Asn1Primitive2 {

    private final byte[] bytes;

    DerEnumerated(byte[] bytes) {
        // Copied so that later changes to the caller's array do not alter the value.
        this.bytes = bytes.clone();
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    int encodedLength() {
        return 1 + Asn1Lengths.sizeOfLength(bytes.length) + bytes.length;
    }

    @Override
    void encode(DerWriter out) throws IOException {
        out.writePrimitive(10, bytes);
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(bytes);
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        return o instanceof DerEnumerated && java.util.Arrays.equals(bytes, ((DerEnumerated) o).bytes);
    }
}
