package app.codec;

import java.io.IOException;

// Final class implementing an ASN.1 string primitive written under tag 21.
// Stores a defensive copy of the byte array, and provides string access via StringSource.
public final class OctetStringValue4 extends Asn1Primitive2 implements StringSource {

    // Holds a defensive copy of the byte array to ensure immutability.
    private final byte[] bytes;

    // Constructor: accepts a byte array and stores a defensive copy of it.
    public OctetStringValue4(byte[] srcBytes) {
        this.bytes = HashUtil.copyBytes(srcBytes);
    }

    // Encodes the primitive (tag 21) into the provided DerWriter.
    @Override
    final void encode(DerWriter writer) throws IOException {
        writer.writePrimitive(21, this.bytes);
    }

    // Converts the stored byte array to a string using StringUtils3.bytesToString.
    @Override
    public final String getString() {
        return StringUtils3.bytesToString(this.bytes);
    }

    // Returns the hash code of the byte array using HashUtil.hashBytes.
    @Override
    public final int hashCode() {
        return HashUtil.hashBytes(this.bytes);
    }

    // Checks equality: casts to OctetStringValue4 and compares byte arrays via HashUtil.bytesEqual.
    @Override
    final boolean asn1Equals(Asn1Primitive2 primitive) {
        // instanceof is false for null, so a null argument returns false rather than throwing.
        if (!(primitive instanceof OctetStringValue4)) {
            return false;
        }
        OctetStringValue4 other = (OctetStringValue4) primitive;
        // Equality depends on the byte contents only, which matches hashCode being computed from
        // the same bytes.
        return HashUtil.bytesEqual(this.bytes, other.bytes);
    }

    // Calculates the encoded size: tag (1) + length field size + byte array length.
    @Override
    final int encodedLength() {
        // Tag 21 fits the one-byte tag form of ASN.1, which covers tags up to 30. For a 5-byte
        // body with a one-byte length, the total is 1 + 1 + 5 = 7.
        return 1 + Asn1Lengths.sizeOfLength(this.bytes.length) + this.bytes.length;
    }

    // Indicates this primitive is not constructed (primitive encoding).
    @Override
    final boolean isConstructed() {
        return false;
    }
}
