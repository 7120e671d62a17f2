/*
 * Gives encodable values equality, hashing and byte output, all built on the primitive that
 * subclasses return from toValue. Each encoding path writes this object through a writer chosen by
 * format into an in-memory stream and returns the collected bytes.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractEncodable implements AsnConvertible {
    /**
     * Equality compares the toValue primitives, so an AsnConvertible of another class is still
     * equal when its primitive is; hashCode hashes the same primitive to stay consistent with
     * this.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AsnConvertible)) return false;
        AsnConvertible encodable = (AsnConvertible)other;
        return toValue().equals(encodable.toValue());
    }
    
    public int hashCode() {
        return toValue().hashCode();
    }
    
    public final byte[] getEncoded() throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DerWriter aOut = new DerWriter(bOut);
        aOut.writeObject(this);
        return bOut.toByteArray();
    }
    
    /**
    * Return the encoding of the object in the given format ("DER" or "DL"),
    * or the default encoding for any other format.
    *
    * @exception IOException if the encoding cannot be made.
    */
    public final byte[] getEncoded(String encoding) throws IOException {
        if (encoding.equals("DER")) {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DerEncoder aOut = new DerEncoder(bOut);
            aOut.writeObject(this);
            return bOut.toByteArray();
        }
        if (encoding.equals("DL")) {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            ObjectWriter2 aOut = new ObjectWriter2(bOut);
            aOut.writeObject(this);
            return bOut.toByteArray();
        }
        // Any other format name, compared case-sensitively, falls back to the DerWriter encoding.
        return getEncoded();
    }
    
    public abstract Asn1Primitive2 toValue();
}
