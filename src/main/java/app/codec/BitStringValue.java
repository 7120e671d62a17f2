/*
 * Represents a DER BIT STRING value: fromOctets() and getInstance() build one from content octets
 * or from another bit-string record, and encode() writes tag 3 with the unused-bit count in front
 * of the data.
 */
package app.codec;

import java.io.IOException;

/**
 * DER BIT STRING: the first content octet is the unused-bit count, the bits follow with the
 * unused ones written as zero.
 */
public final class BitStringValue extends BaseBytesRecord {

    public BitStringValue(byte[] bytes, int padBits) {
        super(bytes, padBits);
    }

    /**
     * No unused bits: the value is a whole number of octets.
     */
    public BitStringValue(byte[] bytes) {
        this(bytes, 0);
    }

    /**
     * From the content octets of an encoding.
     */
    static BitStringValue fromOctets(byte[] octets) {
        // Even an empty bit string carries its count octet, so zero octets cannot be valid.
        if (octets.length < 1) {
            throw new IllegalArgumentException("truncated BIT STRING detected");
        }
        byte[] data = new byte[octets.length - 1];
        System.arraycopy(octets, 1, data, 0, data.length);
        // E.g. octets {0x06, 0x6E, 0xC0} give two data bytes with 6 unused bits.
        return new BitStringValue(data, octets[0]);
    }

    public static BitStringValue getInstance(Object obj) {
        if (obj == null || obj instanceof BitStringValue) {
            return (BitStringValue) obj;
        }
        if (obj instanceof AsnConvertible && ((AsnConvertible) obj).toValue() instanceof BaseBytesRecord) {
            BaseBytesRecord b = (BaseBytesRecord) ((AsnConvertible) obj).toValue();
            // Takes the bytes and unused-bit count from any bit-string record, whatever its
            // encoding form.
            return new BitStringValue(b.bytes, b.padBits);
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    int encodedLength() {
        // One tag octet, the length octets, then the content: the count octet plus the data; e.g.
        // 3 data bytes give 4 content octets.
        return 1 + Asn1Lengths.sizeOfLength(bytes.length + 1) + bytes.length + 1;
    }

    @Override
    void encode(DerWriter out) throws IOException {
        byte[] data = getBytes();
        byte[] body = new byte[data.length + 1];
        body[0] = (byte) padBits;
        System.arraycopy(data, 0, body, 1, data.length);
        out.writePrimitive(3, body);
    }
}
