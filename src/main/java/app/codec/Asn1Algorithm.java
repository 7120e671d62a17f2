/*
 * Holds an ASN.1 INTEGER as its minimal two's-complement content octets. These are built from a
 * long, a BigInteger, or parsed octets that are checked for redundant leading octets. The
 * getInstance methods turn parsed objects, wrappers and encodings into this type; the tagged
 * variant reads an implicit tag's base as an octet string. Equality compares the octets, while the
 * hash and the text come from the BigInteger value. encodedLength and encode together give the tag
 * 2 output.
 */
package app.codec;

import java.io.IOException;
import java.math.BigInteger;

/**
 * ASN.1 INTEGER (tag 2): a signed big-endian two's-complement value.
 */
public final class Asn1Algorithm extends Asn1Primitive2 {

    private final byte[] bytes;

    public Asn1Algorithm(long value) {
        // BigInteger.toByteArray gives the minimal form, so values built here already meet the
        // rule the octet constructor enforces; for example, 300 gives 01 2C.
        this.bytes = BigInteger.valueOf(value).toByteArray();
    }

    public Asn1Algorithm(BigInteger value) {
        this.bytes = value.toByteArray();
    }

    /**
     * From content octets; a redundant leading 00 or FF octet is malformed.
     */
    Asn1Algorithm(byte[] bytes) {
        if (bytes.length == 0) {
            throw new IllegalArgumentException("malformed integer");
        }
        // A leading 00 is only needed before an octet with its top bit set, and a leading FF only
        // before one with it clear. So 00 7F is rejected (7F alone is 127), while 00 80 is kept
        // because 80 alone would be -128; FF 7F is kept as -129.
        if (bytes.length > 1 && ((bytes[0] == 0 && (bytes[1] & 0x80) == 0) || (bytes[0] == (byte) 0xff && (bytes[1] & 0x80) != 0))) {
            throw new IllegalArgumentException("malformed integer");
        }
        // Cloned, so the caller can change its array afterwards without changing this value.
        this.bytes = bytes.clone();
    }

    public static Asn1Algorithm getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Algorithm) {
            return (Asn1Algorithm) obj;
        }
        if (obj instanceof AsnConvertible && ((AsnConvertible) obj).toValue() instanceof Asn1Algorithm) {
            return (Asn1Algorithm) ((AsnConvertible) obj).toValue();
        }
        if (obj instanceof byte[]) {
            try {
                // Anything that parses but is not an INTEGER fails the cast and, like a parse
                // error, is rethrown as IllegalArgumentException.
                return (Asn1Algorithm) fromByteArray((byte[]) obj);
            } catch (Exception e) {
                throw new IllegalArgumentException("encoding error in getInstance: " + e);
            }
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    /**
     * Reads an INTEGER that is tagged: explicitly the base object itself, implicitly its octets.
     */
    public static Asn1Algorithm getInstance(TaggedObject obj, boolean explicit) {
        Asn1Primitive2 o = obj.getBaseObject();
        if (explicit || o instanceof Asn1Algorithm) {
            return getInstance(o);
        }
        // For an implicit tag, the base is read as an octet string, and its octets go through the
        // checking constructor.
        return new Asn1Algorithm(Asn1Primitive.getInstance(o).getOctets());
    }

    public BigInteger getValue() {
        return new BigInteger(bytes);
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    int encodedLength() {
        // Tag octet, then length field, then content: 300 has two content octets, so the total is
        // 1 + 1 + 2 = 4.
        return 1 + Asn1Lengths.sizeOfLength(bytes.length) + bytes.length;
    }

    @Override
    void encode(DerWriter out) throws IOException {
        out.writePrimitive(2, bytes);
    }

    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        return o instanceof Asn1Algorithm && java.util.Arrays.equals(bytes, ((Asn1Algorithm) o).bytes);
    }

    @Override
    public String toString() {
        return getValue().toString();
    }
}
