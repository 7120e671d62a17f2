/*
 * ASN.1 pair of an issuer and a serial number. It is built either from a sequence whose first two
 * items go through the getInstance factories or from a certificate, and toValue encodes it back as
 * a DER sequence in the same order.
 */
package app.codec;

public final class ShadingDictionary extends AbstractEncodable
{
    private AttributeSet2 issuer;
    private Asn1Algorithm serialNumber;
    
    public ShadingDictionary(final AsnSequence asnSequence) {
        this.issuer = AttributeSet2.getInstance(asnSequence.getObjectAt(0));
        this.serialNumber = Asn1Algorithm.getInstance(asnSequence.getObjectAt(1));
    }
    
    /**
     * Takes the certificate's issuer and serial number.
     */
    public ShadingDictionary(final Certificate2 certificate2) {
        this.issuer = certificate2.getIssuer();
        this.serialNumber = certificate2.getSerialNumber();
    }
    
    @Override
    public final Asn1Primitive2 toValue() {
        final NodeList2 list = new NodeList2();
        // Issuer first, then serial number, which matches indexes 0 and 1 read by the sequence
        // constructor.
        list.add(this.issuer);
        list.add(this.serialNumber);
        return new DerSequence2(list);
    }
    
    public final Asn1Algorithm getSerialNumber() {
        return this.serialNumber;
    }
    
    public final AttributeSet2 getIssuer() {
        return this.issuer;
    }
}
