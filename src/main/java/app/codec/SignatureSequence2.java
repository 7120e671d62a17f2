package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class SignatureSequence2 extends AbstractEncodable
{
    Asn1Algorithm r;
    Asn1Algorithm s;
    private SignatureSequence2(AsnSequence seq)
    {
        Enumeration e = seq.getObjects();
        r = (Asn1Algorithm)e.nextElement();
        s = (Asn1Algorithm)e.nextElement();
    }

    public static SignatureSequence2 getInstance(Object obj)
    {
        if (obj instanceof SignatureSequence2)
        {
            return (SignatureSequence2)obj;
        }
        if (obj != null)
        {
            return new SignatureSequence2(AsnSequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public final Asn1Primitive2 toValue()
    {
        NodeList2 v = new NodeList2();
        v.add(r);
        v.add(s);

        return new DerSequence2(v);
    }

    public final BigInteger getS()
    {
        return s.getValue();
    }

    public final BigInteger getR()
    {
        return r.getValue();
    }
}
