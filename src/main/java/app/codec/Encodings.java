package app.codec;

/**
 * CMS helper: digest algorithm identifiers in SignedData carry explicit NULL parameters when
 * they have none.
 */
public final class Encodings {

    static final Encodings encoding = new Encodings();

    private Encodings() {
    }

    static AlgorithmIdentifier encode(AlgorithmIdentifier algId) {
        if (algId.getParameters() == null) {
            return new AlgorithmIdentifier(algId.getAlgorithm(), EmptyDataOp.INSTANCE);
        }
        return algId;
    }
}
