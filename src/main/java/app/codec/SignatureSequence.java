package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * Holds r, s and an optional third value of a signature sequence.
 */
public final class SignatureSequence extends AbstractEncodable
{
    Asn1Algorithm r;
    Asn1Algorithm s;
    Asn1Algorithm optionalValue;

    /**
     * The sequence needs at least two elements, read in order as r then s. A third element is
     * optional.
     */
    private SignatureSequence(AsnSequence seq)
    {
        Enumeration en = seq.getObjects();

        this.r = Asn1Algorithm.getInstance(en.nextElement());
        this.s = Asn1Algorithm.getInstance(en.nextElement());

        if (en.hasMoreElements())
        {
            this.optionalValue = (Asn1Algorithm) en.nextElement();
        }
        else
        {
            this.optionalValue = null;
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

        v.add(r);
        v.add(s);

        // Emits in the order it was parsed: r, s, then the optional value only when present.
        if (getOptionalValue() != null)
        {
            v.add(this.optionalValue);
        }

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

    public final BigInteger getOptionalValue()
    {
        if (optionalValue == null)
        {
            return null;
        }

        return optionalValue.getValue();
    }

}
