package app.codec;

import java.io.IOException;

/**
 * Base of every ASN.1 primitive value: the object form that AsnConvertible.toValue() returns and
 * that DerWriter encodes. Subclasses give the encoding, its length and the value equality.
 */
public abstract class Asn1Primitive2 extends AbstractEncodable {

    Asn1Primitive2() {
    }

    /**
     * Parses one encoded object; bytes left over after it are an error.
     */
    public static Asn1Primitive2 fromByteArray(byte[] data) throws IOException {
        DerParser parser = new DerParser(data);
        try {
            Asn1Primitive2 o = parser.readObject();
            if (parser.available() != 0) {
                throw new IOException("Extra data detected in stream");
            }
            return o;
        } catch (ClassCastException e) {
            throw new IOException("cannot recognise object in stream");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return (o instanceof AsnConvertible) && asn1Equals(((AsnConvertible) o).toValue());
    }

    @Override
    public final Asn1Primitive2 toValue() {
        return this;
    }

    /**
     * The DER (canonical) form; primitives are their own DER form.
     */
    Asn1Primitive2 toDERObject() {
        return this;
    }

    /**
     * The definite-length form; primitives are their own DL form.
     */
    Asn1Primitive2 toDLObject() {
        return this;
    }

    @Override
    public abstract int hashCode();

    abstract boolean isConstructed();

    /**
     * Length of the whole encoding: tag, length octets and contents.
     */
    abstract int encodedLength() throws IOException;

    abstract void encode(DerWriter out) throws IOException;

    abstract boolean asn1Equals(Asn1Primitive2 o);
}
