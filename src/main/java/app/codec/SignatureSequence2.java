/*
 * Wraps an ASN.1 sequence of two elements, p then g, reading them in that order and writing them
 * back as a DER sequence in the same order.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class SignatureSequence2 extends AbstractEncodable
{
    Asn1Algorithm p;
    Asn1Algorithm g;
    /**
     * Takes only the first two elements and casts each one. With fewer than two, nextElement
     * throws, and any extra elements are ignored.
     */
    private SignatureSequence2(AsnSequence seq)
    {
        Enumeration e = seq.getObjects();
        p = (Asn1Algorithm)e.nextElement();
        g = (Asn1Algorithm)e.nextElement();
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
        v.add(p);
        v.add(g);

        return new DerSequence2(v);
    }

    public final BigInteger getG()
    {
        return g.getValue();
    }

    public final BigInteger getP()
    {
        return p.getValue();
    }
}
