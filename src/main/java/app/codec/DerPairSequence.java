/*
 * Reads a sequence of one required element and one optional element, and rebuilds the same
 * sequence on output. The first element is kept as a generic encodable and the second as
 * AlgorithmInfo.
 */
package app.codec;

import java.util.Enumeration;

public final class DerPairSequence extends AbstractEncodable {
    Asn1Encodable statusInfo;
    AlgorithmInfo timeStampToken;

    private DerPairSequence(AsnSequence sequence) {
        Enumeration enumeration = sequence.getObjects();
        // Under the Enumeration contract, an empty sequence makes nextElement throw
        // NoSuchElementException.
        this.statusInfo = Asn1Encodable.getInstance(enumeration.nextElement());
        // the second element is optional
        if(enumeration.hasMoreElements())
            this.timeStampToken = AlgorithmInfo.getInstance(enumeration.nextElement());
    }

    /**
     * An existing instance is returned as is, any other non-null object is parsed as a sequence,
     * and null yields null.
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
        // Elements are written in input order. The second is left out when absent, so a
        // one-element input encodes back to one element.
        NodeList2 nodeList2 = new NodeList2();
        nodeList2.add(this.statusInfo);
        if(this.timeStampToken != null)
            nodeList2.add(this.timeStampToken);
        return new DerSequence2(nodeList2);
    }

    public final AlgorithmInfo getTimeStampToken() {
        return this.timeStampToken;
    }

    public final Asn1Encodable getStatusInfo() {
        return this.statusInfo;
    }
}
