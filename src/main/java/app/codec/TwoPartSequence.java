package app.codec;

public final class TwoPartSequence extends AbstractEncodable 
{
    private ObjectIdentifier first;
    private BindingArray second;

    
    private TwoPartSequence(AsnSequence seq)
    {
       
        // Index 0 must hold the identifier and index 1 the binding array, or the casts throw.
        first = (ObjectIdentifier)seq.getObjectAt(0);
        second = (BindingArray)seq.getObjectAt(1);
    }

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

        // Null input returns null rather than throwing.
        return null;
    }

    @Override
    public final Asn1Primitive2 toValue()
    {
        // Writes first then second, the same order the sequence constructor reads them.
        NodeList2 v = new NodeList2();
        v.add(first);
        v.add(second);
        return new DerSequence2(v);
    }

    public final BindingArray getSecond
    
    () {
        return second;
    }

    public final ObjectIdentifier getFirst()
    {
        return first;
    }

    public TwoPartSequence(ObjectIdentifier first, BindingArray second)
    {
        super();
        this.first = first;
        this.second = second;
    }
}
