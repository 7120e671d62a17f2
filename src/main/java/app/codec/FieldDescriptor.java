/*
 * Builds and parses the ASN.1 field identifier of an elliptic curve: an object identifier for the
 * field type followed by its parameters. A prime field carries the prime alone. A
 * characteristic-two field carries a sequence of the degree, a basis identifier, and either one
 * trinomial exponent or a nested sequence of three pentanomial exponents. getInstance accepts an
 * existing descriptor or anything AsnSequence can read, and toValue emits the two parts as a DER
 * sequence.
 */
package app.codec;

import java.math.BigInteger;

public final class FieldDescriptor extends AbstractEncodable implements CurveConstants {
    private ObjectIdentifier fieldType;
    private Asn1Primitive2 sequence;

    public FieldDescriptor(BigInteger prime) {
        this.fieldType = CurveConstants.primeField;
        this.sequence = new Asn1Algorithm(prime);
    }

    /**
     * Returns the argument itself when it is already a descriptor, and null for null.
     */
    public static FieldDescriptor getInstance(Object object) {
        if (object instanceof FieldDescriptor) {
            return (FieldDescriptor)object;
        }
        if (object != null) {
            return new FieldDescriptor(AsnSequence.getInstance(object));
        }
        return null;
    }

    @Override
    public final Asn1Primitive2 toValue() {
        NodeList2 builder = new NodeList2();
        builder.add(this.fieldType);
        builder.add(this.sequence);
        return new DerSequence2(builder);
    }

    public final ObjectIdentifier getFieldType() {
        return this.fieldType;
    }

    public final Asn1Primitive2 getSequence() {
        return this.sequence;
    }

    public FieldDescriptor(int degree, int k1) {
        this(degree, k1, 0, 0);
    }

    public FieldDescriptor(int degree, int k1, int k2, int k3) {
        this.fieldType = CurveConstants.characteristicTwoField;
        NodeList2 builder = new NodeList2();
        builder.add(new Asn1Algorithm(degree));
        // A k2 of zero selects a trinomial basis, so k3 must also be zero; otherwise k1 < k2 < k3
        // must hold, as in (163, 3, 6, 7).
        if (k2 == 0) {
            if (k3 != 0) throw new IllegalArgumentException("inconsistent k values");
            builder.add(CurveConstants.tpBasis);
            builder.add(new Asn1Algorithm(k1));
        } else {
            if (k2 <= k1 || k3 <= k2) throw new IllegalArgumentException("inconsistent k values");
            builder.add(CurveConstants.ppBasis);
            NodeList2 basisBuilder = new NodeList2();
            basisBuilder.add(new Asn1Algorithm(k1));
            basisBuilder.add(new Asn1Algorithm(k2));
            basisBuilder.add(new Asn1Algorithm(k3));
            builder.add(new DerSequence2(basisBuilder));
        }
        this.sequence = new DerSequence2(builder);
    }

    private FieldDescriptor(AsnSequence encodedSequence) {
        this.fieldType = ObjectIdentifier.getInstance(encodedSequence.getObjectAt(0));
        this.sequence = encodedSequence.getObjectAt(1).toValue();
    }
}
