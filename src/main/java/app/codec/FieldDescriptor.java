package app.codec;

import java.math.BigInteger;

/**
 * Holds a field type and its parameters. For a prime field the parameter is the prime. For a
 * characteristic-two field it is degree, basis id and basis values.
 */
public final class FieldDescriptor extends EncodableBase implements CurveConstants {
    private CurveTypeId fieldType;
    private EncodedValue sequence;

    public FieldDescriptor(BigInteger prime) {
        this.fieldType = CurveConstants.primeField;
        this.sequence = new EncodedInteger(prime);
    }

    /**
     * Returns the same instance if given one and null for null. Anything else is parsed as a
     * sequence.
     */
    public static FieldDescriptor getInstance(Object object) {
        if (object instanceof FieldDescriptor) {
            return (FieldDescriptor)object;
        }
        if (object != null) {
            return new FieldDescriptor(EncodedSequence.fromObject(object));
        }
        return null;
    }

    @Override
    public final EncodedValue toValue() {
        ASN1Builder builder = new ASN1Builder();
        builder.add(this.fieldType);
        builder.add(this.sequence);
        return new ArrayIterator(builder);
    }

    public final CurveTypeId getFieldType() {
        return this.fieldType;
    }

    public final EncodedValue getSequence() {
        return this.sequence;
    }

    /**
     * Trinomial form, with k2 and k3 left at zero.
     */
    public FieldDescriptor(int degree, int k1) {
        this(degree, k1, 0, 0);
    }

    public FieldDescriptor(int degree, int k1, int k2, int k3) {
        this.fieldType = CurveConstants.characteristicTwoField;
        ASN1Builder builder = new ASN1Builder();
        builder.add(new EncodedInteger(degree));
        // k2 of zero selects the trinomial basis, which also requires k3 to be zero.
        if (k2 == 0) {
            if (k3 != 0) throw new IllegalArgumentException("inconsistent k values");
            builder.add(CurveConstants.tpBasis);
            builder.add(new EncodedInteger(k1));
        } else {
            // Pentanomial terms must strictly increase. Example: 1,2,3 passes and 2,2,5 fails.
            if (k2 <= k1 || k3 <= k2) throw new IllegalArgumentException("inconsistent k values");
            builder.add(CurveConstants.onBasis);
            ASN1Builder basisBuilder = new ASN1Builder();
            basisBuilder.add(new EncodedInteger(k1));
            basisBuilder.add(new EncodedInteger(k2));
            basisBuilder.add(new EncodedInteger(k3));
            builder.add(new ArrayIterator(basisBuilder));
        }
        this.sequence = new ArrayIterator(builder);
    }

    /**
     * Only elements 0 and 1 are read; any further elements are ignored.
     */
    private FieldDescriptor(EncodedSequence encodedSequence) {
        this.fieldType = CurveTypeId.fromObject(encodedSequence.getElement(0));
        this.sequence = encodedSequence.getElement(1).toValue();
    }
}
