/*
 * Holds a sequence's raw content bytes and defers parsing them until an element or the count is
 * needed. size, getObjectAt, toDLObject and toDERObject call materialize, which fills the
 * inherited element list and clears encoded, while getObjects and the encoding methods read the
 * bytes directly as long as they remain.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

final class LazySequence
extends AsnSequence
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

        this.encoded = null;
    }

    final void encode(DerWriter out)
        throws IOException
    {
        if (encoded != null)
        {
            // While unparsed, the stored bytes are written unchanged after tag 48.
            out.writePrimitive(48, encoded);
        }
        else
        {
            super.toDLObject().encode(out);
        }
    }

    public final synchronized Enumeration getObjects()
    {
        if (encoded == null)
        {
            return super.getObjects();
        }

        // Each call parses a fresh enumeration from the bytes without materializing.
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

    public final synchronized AsnConvertible getObjectAt(
        int index)
    {
        if (encoded != null)
        {
            materialize();
        }
        return super.getObjectAt(index);
    }

    final Asn1Primitive2 toDLObject()
    {
        if (encoded != null)
        {
            materialize();
        }
        return super.toDLObject();
    }

    final Asn1Primitive2 toDERObject()
    {
        if (encoded != null)
        {
            materialize();
        }
        return super.toDERObject();
    }

    final int encodedLength()
        throws IOException
    {
        if (encoded != null)
        {
            // One tag byte, the size of the length field and the content; 100 content bytes gives
            // 1 + sizeOfLength(100) + 100.
            return 1 + Asn1Lengths.sizeOfLength(encoded.length) + encoded.length;
        }

        return super.toDLObject().encodedLength();
    }
}
