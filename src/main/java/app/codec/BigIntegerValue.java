/*
 * Wraps a sequence whose second element holds an integer's bytes, and reads them back as a
 * non-negative BigInteger.
 */
package app.codec;

import java.math.BigInteger;

public final class BigIntegerValue extends AbstractEncodable {

    @Override
    public final Asn1Primitive2 toValue() {
        return asn1Object;
    }

    /**
     * Returns an existing instance unchanged and null for null. Any other object is converted
     * through AsnSequence.getInstance.
     */
    public static BigIntegerValue getInstance(Object pObj) {
        if (pObj instanceof BigIntegerValue) {
            return (BigIntegerValue) pObj;
        }
        if (pObj != null) {
            return new BigIntegerValue(AsnSequence.getInstance(pObj));
        } else {
            return null;
        }
    }

    public final BigInteger getValue() {
        Asn1Primitive derinteger = (Asn1Primitive) asn1Object.getObjectAt(1);
        // Signum 1 reads the octets as an unsigned magnitude, so a single byte 0xFF gives 255, not
        // -1.
        return new BigInteger(1, derinteger.getOctets());
    }

    private BigIntegerValue(AsnSequence pAsn1Object) {
        asn1Object = pAsn1Object;
    }

    private AsnSequence asn1Object;
}
