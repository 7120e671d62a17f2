package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Keeps the raw DER body and parses it only on first size, index or conversion access; until then
 * the inherited element list stays empty.
 */
final class LazySequence
extends ASN1Sequence
{
    private byte[] encoded;

    LazySequence(byte[] encoding)
        throws IOException
    {
        this.encoded = encoding;
    }

    // Parses the held encoding into the element list and drops the raw bytes.
    private void materialize()
    {
        Enumeration it = new DerEnumeration(encoded);

        while (it.hasMoreElements())
        {
            this.elements.addElement(it.nextElement());
        }

        // A null encoding is the flag every method checks to switch to the parsed list, so set it
        // only after all elements are added.
        this.encoded = null;
    }

    final void writeTo(ByteWriter out)
        throws IOException
    {
        if (encoded != null)
        {
            // Tag 48 (0x30) is the DER SEQUENCE tag; the held body is written back unchanged
            // without parsing.
            out.writePrimitive(48, encoded);
        }
        else
        {
            super.toPrimitive().writeTo(out);
        }
    }

    public final synchronized Enumeration getElements()
    {
        if (encoded == null)
        {
            return super.getElements();
        }

        // Does not materialize; each call walks the bytes again.
        return new DerEnumeration(encoded);
    }

    public final synchronized int size()
    {
        if (encoded != null)
        {
            materialize();
        }

        return super.size();
    }

    public final synchronized AsnConvertible getElement(
        int index)
    {
        if (encoded != null)
        {
            materialize();
        }
        return super.getElement(index);
    }

    final ASN1Primitive toPrimitive()
    {
        if (encoded != null)
        {
            materialize();
        }
        return super.toPrimitive();
    }

    final ASN1Primitive toCanonical()
    {
        if (encoded != null)
        {
            materialize();
        }
        return super.toCanonical();
    }

    final int getEncodedLength()
        throws IOException
    {
        if (encoded != null)
        {
            // One tag byte, then the length octets, then the body.
            return 1 + Asn1Lengths.lengthOctets(encoded.length) + encoded.length;
        }

        return super.toPrimitive().getEncodedLength();
    }
}
