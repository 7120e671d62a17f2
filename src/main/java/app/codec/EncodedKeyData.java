/*
 * ASN.1 structure pairing an AlgorithmIdentifier with an octet string of hash bytes. getInstance
 * parses it from a two-element sequence, and toValue writes the same two elements back in the same
 * order as a DER sequence.
 */
package app.codec;

public final class EncodedKeyData extends AbstractEncodable {

    AlgorithmIdentifier algorithm;
    byte[] hashedMessage;

    /**
     * Reads element 0 as the algorithm and element 1 as an octet string, so the sequence needs at
     * least two elements in that order.
     */
    private EncodedKeyData(AsnSequence asnsequence) {
        algorithm = AlgorithmIdentifier.getInstance(asnsequence.getObjectAt(0));
        hashedMessage = Asn1Primitive.getInstance(asnsequence.getObjectAt(1)).getOctets();
    }

    /**
     * Returns an existing instance unchanged, returns null for null, and otherwise parses obj as a
     * sequence.
     */
    public static EncodedKeyData getInstance(Object obj) {
        if (obj instanceof EncodedKeyData) {
            return (EncodedKeyData)obj;
        }
        if (obj != null) {
            return new EncodedKeyData(AsnSequence.getInstance(obj));
        } else {
            return null;
        }
    }

    @Override
    public final Asn1Primitive2 toValue()
    {
        NodeList2 asn1encodablevector = new NodeList2();
        asn1encodablevector.add(algorithm);
        asn1encodablevector.add(new OctetStringValue(hashedMessage));
        return new DerSequence2(asn1encodablevector);
    }

    public final byte[] getHashedMessage()
    {
        // Both the getter and the public constructor pass the array through HashUtil.copyBytes
        // rather than handing over the stored reference directly.
        return HashUtil.copyBytes(hashedMessage);
    }

    public final AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }

    public EncodedKeyData(AlgorithmIdentifier algorithmidentifier, byte[] hashedMessage)
    {
        algorithm = algorithmidentifier;
        this.hashedMessage = HashUtil.copyBytes(hashedMessage);
    }
}
