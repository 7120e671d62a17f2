package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * PKCS #3 DH parameters: prime p, base g and the optional private-value length l.
 */
public final class SignatureSequence extends AbstractEncodable
{
    Asn1Algorithm p;
    Asn1Algorithm g;
    Asn1Algorithm l;

    /**
     * The sequence needs at least two elements, read in order as p then g. A third element, l, is
     * optional.
     */
    private SignatureSequence(AsnSequence seq)
    {
        Enumeration en = seq.getObjects();

        this.p = Asn1Algorithm.getInstance(en.nextElement());
        this.g = Asn1Algorithm.getInstance(en.nextElement());

        if (en.hasMoreElements())
        {
            this.l = (Asn1Algorithm) en.nextElement();
        }
        else
        {
            this.l = null;
        }
    }

    /**
     * Returns the same instance if already parsed, null for null, and otherwise parses obj as a
     * sequence.
     */
    public static SignatureSequence getInstance(Object obj)
    {
        if (obj instanceof SignatureSequence)
        {
            return (SignatureSequence) obj;
        }
        else if (obj != null)
        {
            return new SignatureSequence(AsnSequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public final Asn1Primitive2 toValue()
    {
        NodeList2 v = new NodeList2();

        v.add(p);
        v.add(g);

        // Emits in the order it was parsed: p, g, then l only when present.
        if (getL() != null)
        {
            v.add(this.l);
        }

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

    public final BigInteger getL()
    {
        if (l == null)
        {
            return null;
        }

        return l.getValue();
    }

}
