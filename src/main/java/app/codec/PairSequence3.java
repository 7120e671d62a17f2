package app.codec;

/**
 * Pairs an object identifier with an arbitrary value. It is encoded as a two-element sequence in
 * that order.
 */
public final class PairSequence3 extends AbstractEncodable {

    private ObjectIdentifier first;

    private AsnConvertible second;

    private PairSequence3(AsnSequence seq) {
        // Element 0 must be an ObjectIdentifier, or the cast throws ClassCastException. Elements
        // after index 1 are never read.
        this.first = (ObjectIdentifier) seq.getObjectAt(0);
        this.second = seq.getObjectAt(1);
    }

    public static PairSequence3 getInstance(Object obj) {
        if (obj instanceof PairSequence3) {
            // An existing instance is returned as the same object.
            return ((PairSequence3) obj);
        }
        if (obj == null) {
            throw new IllegalArgumentException("null value in getInstance()");
        }
        return new PairSequence3(AsnSequence.getInstance(obj));
    }

    /**
     * Encodes this object as a DER sequence containing two objects.
     * The first is an object identifier, the second is the associated value.
     *
     * @return the encoded sequence
     */
    @Override
    public final Asn1Primitive2 toValue() {
        NodeList2 nodeList = new NodeList2();

        // The order must match the constructor, which reads the identifier from index 0.
        nodeList.add(first);
        nodeList.add(second);

        return new DerSequence2(nodeList);
    }

    public final AsnConvertible getSecond() {
        return second;
    }

    public final ObjectIdentifier getFirst() {
        return first;
    }

}
