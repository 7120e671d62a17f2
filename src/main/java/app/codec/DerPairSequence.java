package app.codec;

import java.util.Enumeration;

public final class DerPairSequence extends AbstractEncodable {
    Asn1Encodable first;
    AlgorithmInfo second;

    /**
     * Needs at least one element, since the first nextElement fails on an empty sequence. Elements
     * after the second are ignored.
     */
    private DerPairSequence(AsnSequence sequence) {
        Enumeration enumeration = sequence.getObjects();
        this.first = Asn1Encodable.getInstance(enumeration.nextElement());
        // the second element is optional
        if(enumeration.hasMoreElements())
            this.second = AlgorithmInfo.getInstance(enumeration.nextElement());
    }

    /**
     * Returns an existing instance unchanged and null for null. Anything else is parsed as a
     * sequence.
     */
    public static DerPairSequence getInstance(Object object) {
        if(object instanceof DerPairSequence)
            return (DerPairSequence)object;
        else if(object != null)
            return new DerPairSequence(AsnSequence.getInstance(object));
        return null;
    }

    @Override
    public final Asn1Primitive2 toValue() {
        NodeList2 nodeList2 = new NodeList2();
        nodeList2.add(this.first);
        if(this.second != null)
            nodeList2.add(this.second);
        return new DerSequence2(nodeList2);
    }

    public final AlgorithmInfo getSecond() {
        return this.second;
    }

    public final Asn1Encodable getFirst() {
        return this.first;
    }
}
