/*
 * Represents an ASN.1 BOOLEAN through two shared instances: create() and fromOctets() always
 * return TRUE or FALSE, and getInstance() passes an existing Body through or parses one from
 * bytes. encode() writes the stored octet under tag 1, and equality and hashing look only at the
 * truth value.
 */
package app.codec;

import java.io.IOException;

/**
 * ASN.1 BOOLEAN (tag 1); DER writes true as FF and false as 00.
 */
public final class Body extends Asn1Primitive2 {

    /**
     * The only instances create() hands out, so equal values built through it are the same object.
     */
    private static final Body FALSE = new Body(false);
    private static final Body TRUE = new Body(true);

    private final byte value;

    private Body(boolean value) {
        // Stored as the DER content octet itself.
        this.value = value ? (byte) 0xff : 0;
    }

    public static Body create(boolean value) {
        return value ? TRUE : FALSE;
    }

    /**
     * From the content octet: any non-zero value is true.
     */
    static Body fromOctets(byte[] value) {
        if (value.length != 1) {
            throw new IllegalArgumentException("BOOLEAN value should have 1 byte in it");
        }
        // Lenient on input: 0x01 is read as true, yet encode() writes it back as 0xFF.
        return create(value[0] != 0);
    }

    public static Body getInstance(Object obj) {
        if (obj == null || obj instanceof Body) {
            return (Body) obj;
        }
        if (obj instanceof AsnConvertible && ((AsnConvertible) obj).toValue() instanceof Body) {
            return (Body) ((AsnConvertible) obj).toValue();
        }
        if (obj instanceof byte[]) {
            try {
                return (Body) fromByteArray((byte[]) obj);
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct boolean from byte[]: " + e.getMessage());
            }
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    /**
     * The boolean's value.
     */
    public boolean isPresent() {
        return value != 0;
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    int encodedLength() {
        // Tag octet, length octet 1, and the single content octet.
        return 3;
    }

    @Override
    void encode(DerWriter out) throws IOException {
        out.writePrimitive(1, new byte[] {value});
    }

    @Override
    public int hashCode() {
        // Agrees with asn1Equals(), which compares only the truth value.
        return isPresent() ? 1 : 0;
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        return o instanceof Body && isPresent() == ((Body) o).isPresent();
    }

    @Override
    public String toString() {
        return isPresent() ? "TRUE" : "FALSE";
    }
}
