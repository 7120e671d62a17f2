package app.codec;

/**
 * Sequence of an algorithm descriptor followed by descriptors tagged [1]
 * and [2] where present.
 */
public final class SignatureAlgorithmId extends AbstractEncodable {
    private final AlgorithmDescriptor algorithm;
    private final AlgorithmDescriptor parameters;
    private final AlgorithmDescriptor optionalParameters;

    /**
     * Null for either argument throws NullPointerException. optionalParameters is always null
     * here, so tag [2] is never written from this constructor.
     */
    public SignatureAlgorithmId(AlgorithmDescriptor a, AlgorithmDescriptor b) {
        if (a == null || b == null) {
            throw new NullPointerException("AlgorithmIdentifiers cannot be null");
        }
        algorithm = a;
        parameters = b;
        optionalParameters = null;
    }

    @Override
    public final PrimitiveObject toValue() {
        ASN1Builder v = new ASN1Builder();
        v.add(algorithm);
        // The constructor rejects null, so tag [1] is always written.
        if (parameters != null) {
            v.add(new MessageField(false, 1, parameters));
        }

        if (optionalParameters != null) {
            v.add(new MessageField(false, 2, optionalParameters));
        }

        return new DerSequence2(v);
    }
}
