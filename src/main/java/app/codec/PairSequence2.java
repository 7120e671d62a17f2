/*
 * Wraps an ASN.1 sequence of one or two inner sequences, the second optional, and rebuilds it as
 * DER. The first inner sequence holds the entries that getAttributes converts one by one.
 */
package app.codec;

public final class PairSequence2 extends AbstractEncodable {
    AsnSequence first;
    AsnSequence second;

    private PairSequence2(AsnSequence seq) {
        // Accepts only one or two elements; an empty or longer sequence throws.
        if (seq.size() <= 0 || seq.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        this.first = AsnSequence.getInstance(seq.getObjectAt(0));
        if (seq.size() > 1) {
            this.second = AsnSequence.getInstance(seq.getObjectAt(1));
        }
    }

    /**
     * Returns an existing instance unchanged, null for null, and otherwise parses the object as a
     * sequence.
     */
    public static PairSequence2 fromObject(Object obj) {
        if (obj instanceof PairSequence2) {
            return (PairSequence2) obj;
        }
        if (obj != null) {
            return new PairSequence2(AsnSequence.getInstance(obj));
        }
        return null;
    }

    @Override // app.codec.AbstractEncodable
    public final Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        v.add(this.first);
        AsnSequence asnSequence = this.second;
        if (asnSequence != null) {
            v.add(asnSequence);
        }
        return new DerSequence2(v);
    }

    public final AttributeSpec[] getAttributes() {
        AttributeSpec[] rv = new AttributeSpec[this.first.size()];
        for (int i = 0; i != this.first.size(); i++) {
            rv[i] = AttributeSpec.getInstance(this.first.getObjectAt(i));
        }
        return rv;
    }
}
