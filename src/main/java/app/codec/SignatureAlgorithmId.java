/*
 * Builds an ASN.1 sequence with the algorithm first. It then adds the [1] and [2] descriptors,
 * each only when its field is non-null.
 */
package app.codec;

/**
 * Sequence of an algorithm descriptor followed by descriptors tagged [1]
 * and [2] where present.
 */
public final class SignatureAlgorithmId extends AbstractEncodable {
    private final AlgorithmIdentifier algorithm;
    private final AlgorithmIdentifier parameters;
    private final AlgorithmIdentifier optionalParameters;

    /**
     * Both identifiers are required, and a null one throws a NullPointerException.
     * optionalParameters stays null, so this constructor never produces a [2] entry.
     */
    public SignatureAlgorithmId(AlgorithmIdentifier a, AlgorithmIdentifier b) {
        if (a == null || b == null) {
            throw new NullPointerException("AlgorithmIdentifiers cannot be null");
        }
        algorithm = a;
        parameters = b;
        optionalParameters = null;
    }

    @Override
    public final Asn1Primitive2 toValue() {
        // The insertion order fixes the encoded order: algorithm, then [1], then [2].
        NodeList2 v = new NodeList2();
        v.add(algorithm);
        if (parameters != null) {
            v.add(new MessageField(false, 1, parameters));
        }

        if (optionalParameters != null) {
            v.add(new MessageField(false, 2, optionalParameters));
        }

        return new DerSequence2(v);
    }
}
