package app.codec;

import java.util.Arrays;

/**
 * Base of the ASN.1 BIT STRING forms (tag 3): the bits as octets plus the count (0-7) of unused
 * bits in the last octet. The DER form is BitStringValue, the definite-length one
 * LengthPrefixedBytes.
 */
public abstract class BaseBytesRecord extends Asn1Primitive2 {

    protected final byte[] bytes;
    protected final int padBits;

    protected BaseBytesRecord(byte[] bytes, int padBits) {
        if (bytes == null) {
            throw new NullPointerException("data cannot be null");
        }
        if (bytes.length == 0 && padBits != 0) {
            throw new IllegalArgumentException("zero length data with non-zero pad bits");
        }
        if (padBits > 7 || padBits < 0) {
            throw new IllegalArgumentException("pad bits cannot be greater than 7 or less than 0");
        }
        this.bytes = bytes.clone();
        this.padBits = padBits;
    }

    /**
     * The octets of a string with no unused bits.
     */
    public byte[] getOctets() {
        if (padBits != 0) {
            throw new IllegalStateException("attempt to get non-octet aligned data from BIT STRING");
        }
        return bytes.clone();
    }

    /**
     * The octets with the unused bits cleared.
     */
    public byte[] getBytes() {
        byte[] rv = bytes.clone();
        if (padBits > 0 && rv.length > 0) {
            rv[rv.length - 1] &= (byte) (0xff << padBits);
        }
        return rv;
    }

    public int getUnusedBits() {
        return padBits;
    }

    @Override
    public int hashCode() {
        return padBits ^ Arrays.hashCode(getBytes());
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        return o instanceof BaseBytesRecord && padBits == ((BaseBytesRecord) o).padBits
            && Arrays.equals(getBytes(), ((BaseBytesRecord) o).getBytes());
    }

    @Override
    Asn1Primitive2 toDERObject() {
        return new BitStringValue(bytes, padBits);
    }

    @Override
    Asn1Primitive2 toDLObject() {
        return new LengthPrefixedBytes(bytes, padBits);
    }

    @Override
    public String toString() {
        return "#" + HexCodec.encodeToString(getBytes());
    }
}
