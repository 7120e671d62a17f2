/*
 * Holds an algorithm identifier with optional parameters and converts between that pair and a one-
 * or two-element ASN.1 sequence. getInstance returns an existing instance unchanged, returns null
 * for null, and parses anything else through AsnSequence.getInstance and the private constructor;
 * toValue builds the sequence back.
 */
package app.codec;

/**
 * X.509 / CMS AlgorithmIdentifier: SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY
 * OPTIONAL }.
 */
public final class AlgorithmIdentifier extends AbstractEncodable {

    private final ObjectIdentifier algorithm;
    /**
     * Stays null unless given to the two-argument constructor or parsed from a two-element
     * sequence.
     */
    private AsnConvertible parameters;

    public AlgorithmIdentifier(ObjectIdentifier algorithm) {
        this.algorithm = algorithm;
    }

    public AlgorithmIdentifier(ObjectIdentifier algorithm, AsnConvertible parameters) {
        this.algorithm = algorithm;
        this.parameters = parameters;
    }

    private AlgorithmIdentifier(AsnSequence seq) {
        // A sequence of 0 or 3 elements throws here, before either field is set.
        if (seq.size() < 1 || seq.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        algorithm = ObjectIdentifier.getInstance(seq.getObjectAt(0));
        if (seq.size() == 2) {
            parameters = seq.getObjectAt(1);
        }
    }

    public static AlgorithmIdentifier getInstance(Object obj) {
        if (obj instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) obj;
        }
        if (obj != null) {
            return new AlgorithmIdentifier(AsnSequence.getInstance(obj));
        }
        return null;
    }

    public ObjectIdentifier getAlgorithm() {
        return algorithm;
    }

    public AsnConvertible getParameters() {
        return parameters;
    }

    @Override
    public Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        v.add(algorithm);
        // Null parameters are left out, so the result is a one-element sequence that the parsing
        // constructor accepts again.
        if (parameters != null) {
            v.add(parameters);
        }
        return new ChildList(v);
    }
}
