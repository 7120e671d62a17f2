/*
 * Holds an attribute pair: an object identifier and a value array. It can be built directly, or
 * read from a sequence whose elements 0 and 1 are cast to those types. toValue writes the pair
 * back as a DER sequence.
 */
package app.codec;

public final class TwoPartSequence extends AbstractEncodable 
{
    private ObjectIdentifier attrType;
    private BindingArray attrValues;

    
    private TwoPartSequence(AsnSequence seq)
    {
       
        attrType = (ObjectIdentifier)seq.getObjectAt(0);
        attrValues = (BindingArray)seq.getObjectAt(1);
    }

    /**
     * Returns an existing instance unchanged and returns null for null input; any other object is
     * converted through AsnSequence.getInstance.
     */
    public static TwoPartSequence fromObject(Object obj)
    {
        
        if (obj instanceof TwoPartSequence)
        {
            return (TwoPartSequence) obj;
        }

        if (obj != null)
        {
            return new TwoPartSequence(AsnSequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public final Asn1Primitive2 toValue()
    {
        // Writes attrType then attrValues, the same order the sequence constructor reads them.
        NodeList2 v = new NodeList2();
        v.add(attrType);
        v.add(attrValues);
        return new DerSequence2(v);
    }

    public final BindingArray getAttrValues
    
    () {
        return attrValues;
    }

    public final ObjectIdentifier getAttrType()
    {
        return attrType;
    }

    public TwoPartSequence(ObjectIdentifier attrType, BindingArray attrValues)
    {
        super();
        this.attrType = attrType;
        this.attrValues = attrValues;
    }
}
