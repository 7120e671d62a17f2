/*
 * Encodes a set of ASN.1 elements as a constructed SET. The content length is the sum of each
 * element's definite-length encoding and is computed once, then reused by both encode and
 * encodedLength. The elements are written in the order the base collection lists them.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * <pre>
 *     
 *     SetOfNode ::= SET OF Node
 *     
 * </pre>
*/
public final class EncodedNodeSet extends BindingArray
{
    private int cachedLength = -1;

    public EncodedNodeSet()
    {
    }

    /**
     * The -1 sentinel marks an uncomputed length, and once the sum is cached it is never
     * recomputed, so later changes to the elements are not reflected.
     */
    private int calculateLength() throws IOException
    {
        if (cachedLength < 0)
        {
            int length = 0;
            Enumeration elements = getObjects();
            while (elements.hasMoreElements())
            {
                AsnConvertible obj = (AsnConvertible)elements.nextElement();

                length += obj.toValue().toDLObject().encodedLength();
            }
            cachedLength = length;
        }

        return cachedLength;
    }

    @Override
    final void encode(DerWriter out) throws IOException
    {
        // The elements go through a definite-length writer derived from the output, while the tag
        // and length go to the output directly.
        DerWriter dOut = out.newDlWriter();

        int length = calculateLength();

        // Constructed SET tag (0x31).
        out.writeByte(49);
        out.writeLength(length);

        Enumeration elements = getObjects();
        while (elements.hasMoreElements())
        {
            AsnConvertible obj = (AsnConvertible)elements.nextElement();

            dOut.writeObject(obj);
        }
    }

    @Override
    final int encodedLength() throws IOException
    {
        int length = calculateLength();

        // Total size is one tag byte plus the length field plus the content; for example, 200
        // content bytes with a two-byte length field give 203.
        return Asn1Lengths.sizeOfLength(length) + 1 + length;
    }

    public EncodedNodeSet(AsnConvertible obj)
    {
        super(obj);
    }

    public EncodedNodeSet(NodeList2 list)
    {
        super(list, true);
    }

    /**
     * The byte parameter only selects this overload and is otherwise ignored; it passes false to
     * the base where the public list constructor passes true.
     */
    EncodedNodeSet(NodeList2 list, byte doNotCopy)
    {
        super(list, false);
    }
}
