/*
 * Holds a byte array as a primitive ASN.1 string value, hashed and compared by content so that
 * equal byte arrays give equal values.
 */
package app.codec;

import java.io.IOException;

/**
 * A primitive string value backed by raw bytes, written with tag 25.
 */
public final class OctetStringValue3 extends Asn1Primitive2 implements StringSource {

    private final byte[] bytes;

    public OctetStringValue3(byte[] bytes) {
        this.bytes = HashUtil.copyOf(bytes);
    }

    @Override
    final void encode(DerWriter o) throws IOException {
        o.writePrimitive(25, bytes);
    }

    /**
     * The text form is derived from the raw bytes on each call rather than stored.
     */
    @Override
    public final String getString() {
        return StringUtils3.bytesToString(this.bytes);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hashBytes(bytes);
    }

    @Override
    final boolean asn1Equals(Asn1Primitive2 primitive) {

        if (!(primitive instanceof OctetStringValue3)) {
            return false;
        }

        OctetStringValue3 other = (OctetStringValue3) primitive;
        return HashUtil.bytesEqual(this.bytes, other.bytes);
    }

    @Override
    final boolean isConstructed() {
        return false;
    }

    /**
     * The encoded size is one tag byte, plus the bytes needed for the length field, plus the
     * content bytes, matching what encode writes through writePrimitive.
     */
    @Override
    final int encodedLength() {
        return 1 + Asn1Lengths.sizeOfLength(this.bytes.length) + this.bytes.length;
    }
}
