package app.codec;

public final class ShadingDictionary extends AbstractEncodable
{
    private AttributeSet2 colorSpace;
    private Asn1Algorithm function;
    
    /**
     * Element 0 must be the attribute set and element 1 an Asn1Algorithm; later elements are
     * ignored. toValue writes the two back in the same order.
     */
    public ShadingDictionary(final AsnSequence asnSequence) {
        this.colorSpace = AttributeSet2.getInstance(asnSequence.getObjectAt(0));
        this.function = Asn1Algorithm.getInstance(asnSequence.getObjectAt(1));
    }
    
    /**
     * Takes the certificate's subject and signature algorithm.
     */
    public ShadingDictionary(final Certificate2 certificate2) {
        this.colorSpace = certificate2.getIssuer();
        this.function = certificate2.getSignatureAlgorithm();
    }
    
    @Override
    public final Asn1Primitive2 toValue() {
        final NodeList2 list = new NodeList2();
        list.add(this.colorSpace);
        list.add(this.function);
        return new DerSequence2(list);
    }
    
    public final Asn1Algorithm getFunction() {
        return this.function;
    }
    
    public final AttributeSet2 getColorSpace() {
        return this.colorSpace;
    }
}
