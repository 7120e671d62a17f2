/*
 * Holds the content octets of an ASN.1 OCTET STRING and converts encodings, wrappers and tagged
 * objects to this type. Both the DER and the definite-length conversions become an
 * OctetStringValue over the same octets. Equality and hashing depend only on the octets, so a
 * constructed form equals a primitive one with the same content.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Base of the ASN.1 OCTET STRING (tag 4) forms: the DER one (OctetStringValue) and the BER
 * constructed one (ByteArrayWrapper3).
 */
public abstract class Asn1Primitive extends Asn1Primitive2 {

    protected byte[] contents;

    public Asn1Primitive(byte[] contents) {
        if (contents == null) {
            throw new NullPointerException("string cannot be null");
        }
        // The array is kept, not copied; getOctets, getOctetStream and the DER and DL forms all
        // work on this same array.
        this.contents = contents;
    }

    /**
     * A tagged octet string: explicitly tagged it is the base object, implicitly tagged the base
     * holds its octets (possibly as a constructed sequence of octet strings).
     */
    public static Asn1Primitive getInstance(TaggedObject obj, boolean explicit) {
        Asn1Primitive2 o = obj.getBaseObject();
        if (explicit || o instanceof Asn1Primitive) {
            return getInstance(o);
        }
        // For an implicit tag over a base that is not an octet string, the base must be a
        // sequence, which ByteArrayWrapper3 turns into the constructed form.
        return ByteArrayWrapper3.fromSequence(AsnSequence.getInstance(o));
    }

    public static Asn1Primitive getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Primitive) {
            return (Asn1Primitive) obj;
        }
        if (obj instanceof byte[]) {
            try {
                // The parsed object goes back through this method, so an encoding of anything
                // other than an octet string ends in the final IllegalArgumentException.
                return getInstance(fromByteArray((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct OCTET STRING from byte[]: " + e.getMessage());
            }
        }
        if (obj instanceof AsnConvertible) {
            Asn1Primitive2 primitive = ((AsnConvertible) obj).toValue();
            if (primitive instanceof Asn1Primitive) {
                return (Asn1Primitive) primitive;
            }
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public InputStream getOctetStream() {
        return new ByteArrayInputStream(contents);
    }

    public byte[] getOctets() {
        return contents;
    }

    @Override
    public int hashCode() {
        // Hashing and equality go through getOctets, so they use whatever a subclass reports from
        // it.
        return Arrays.hashCode(getOctets());
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        return o instanceof Asn1Primitive && Arrays.equals(getOctets(), ((Asn1Primitive) o).getOctets());
    }

    @Override
    Asn1Primitive2 toDERObject() {
        return new OctetStringValue(contents);
    }

    @Override
    Asn1Primitive2 toDLObject() {
        return new OctetStringValue(contents);
    }

    @Override
    public String toString() {
        // Printed as '#' followed by the hex of the octets.
        return "#" + HexCodec.encodeToString(contents);
    }
}
