/*
 * Wraps a Diffie-Hellman public value y held in an Asn1Algorithm, exposing it both as its
 * encodable form and as a BigInteger.
 */
package app.codec;

import java.math.BigInteger;

public final class DhPublicKey2 extends AbstractEncodable {

    private Asn1Algorithm value;

    private DhPublicKey2(Asn1Algorithm value) {
        if (value == null) {
            throw new IllegalArgumentException("'y' cannot be null");
        } else {
            this.value = value;
        }
    }

    /**
     * Null and existing instances are returned unchanged, an Asn1Algorithm is wrapped, and any
     * other type is rejected.
     */
    public static DhPublicKey2 getInstance(Object obj) {

        if (obj == null || obj instanceof DhPublicKey2) {
            return (DhPublicKey2) obj;
        } else if (obj instanceof Asn1Algorithm) {
            return new DhPublicKey2((Asn1Algorithm) obj);
        } else {
            throw new IllegalArgumentException("Invalid DHPublicKey: " + obj.getClass().getName());
        }
    }

    @Override
    public final Asn1Primitive2 toValue() {
        return this.value;
    }

    public final BigInteger getY() {
        return this.value.getValue();
    }
}
