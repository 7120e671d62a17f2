package app.codec;

// Represents a pair of ASN.1 sequences (first and optional second).
public final class PairSequence4 extends AbstractEncodable {

    // The first ASN.1 sequence (always present).
    AsnSequence first;
    // The second ASN.1 sequence (optional, may be null).
    AsnSequence second;

    // Private constructor: converts an AsnSequence into a PairSequence4 by extracting the first
    // and optional second element. Throws if the sequence has invalid size (not 1 or 2).
    private PairSequence4(AsnSequence sequence) {
        // An empty sequence is rejected, so getObjectAt(0) below always has an element to read.
        if (sequence.size() <= 0 || sequence.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }
        this.first = AsnSequence.getInstance(sequence.getObjectAt(0));
        if (sequence.size() > 1) {
            this.second = AsnSequence.getInstance(sequence.getObjectAt(1));
        }
    }

    // Static factory method: accepts an Object and returns a PairSequence4 if it is one,
    // or constructs one from an AsnSequence, or returns null for other types.
    public static PairSequence4 getInstance(Object obj) {
        // A null input returns null; casting null does not throw.
        if (obj == null || obj instanceof PairSequence4) {
            return (PairSequence4) obj;
        }
        if (obj instanceof AsnSequence) {
            return new PairSequence4((AsnSequence) obj);
        }
        // Any other type yields null instead of an exception, so callers must check the result.
        return null;
    }

    // Converts back to a DER sequence value, including the second element if present.
    @Override
    public final Asn1Primitive2 toValue() {
        NodeList2 list = new NodeList2();
        list.add(this.first);
        AsnSequence seq = this.second;
        if (seq != null) {
            list.add(seq);
        }
        return new DerSequence2(list);
    }

    // Decodes and returns an array of AlgorithmId objects from the first sequence.
    // Creates an array of the same size as first.size(), then populates each element
    // using AlgorithmId.getInstance for each nested element.
    public final AlgorithmId[] getItems() {
        AlgorithmId[] ids = new AlgorithmId[this.first.size()];
        // Only first is decoded; second is never read here.
        for (int i = 0; i != this.first.size(); i++) {
            ids[i] = AlgorithmId.getInstance(this.first.getObjectAt(i));
        }
        return ids;
    }
}
