/*
 * Wraps a prime or binary field element and encodes it as an octet string exactly as long as the
 * field size in bytes.
 */
package app.codec;

import java.math.BigInteger;

public final class FixedLengthKey extends AbstractEncodable {
    protected FieldElement fieldElement;

    public final FieldElement getFieldElement() {
        return this.fieldElement;
    }

    public FixedLengthKey(FieldElement fieldElement) {
        this.fieldElement = fieldElement;
    }

    // Encodes the value as big-endian bytes, truncated or left-padded to the field's byte length.
    @Override
    public final Asn1Primitive2 toValue() {
        byte[] encoded;
        // The byte length rounds the bit size up: 521 bits gives (521 + 7) / 8 = 66.
        int length = (this.fieldElement.getFieldSize() + 7) / 8;
        byte[] ab = this.fieldElement.toBigInteger().toByteArray();
        // toByteArray can add a leading sign byte, for example 33 bytes for a 256-bit value with
        // its top bit set; only the low 32 are kept. Shorter values get leading zero bytes
        // instead.
        if (length < ab.length) {
            byte[] outBytes = new byte[length];
            System.arraycopy(ab, ab.length - length, outBytes, 0, outBytes.length);
            encoded = outBytes;
        } else if (length > ab.length) {
            byte[] outBytes2 = new byte[length];
            System.arraycopy(ab, 0, outBytes2, outBytes2.length - ab.length, ab.length);
            encoded = outBytes2;
        } else {
            encoded = ab;
        }
        return new OctetStringValue(encoded);
    }

    public FixedLengthKey(BigInteger q, Asn1Primitive a) {
        this(new FieldElement.Prime(q, new BigInteger(1, a.getOctets())));
    }

    public FixedLengthKey(int m, int k1, int k2, int k3, Asn1Primitive a) {
        this(new FieldElement.Binary(m, k1, k2, k3, new BigInteger(1, a.getOctets())));
    }
}
