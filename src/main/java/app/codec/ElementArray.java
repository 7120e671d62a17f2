/*
 * Encodes its elements as a DER constructed SET. encode writes the tag byte, the content length
 * and then each element in enumeration order, and encodedLength reports the full encoded size.
 * Both get the content length from computeLength, which sums each element's DER encoded length.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class ElementArray extends BindingArray
{
    /**
     * -1 means not yet computed; once set, computeLength returns it on every later call.
     */
    private int cachedLength = -1;


    public ElementArray(){}

    private int computeLength() throws IOException
    {
        if (cachedLength < 0)
        {
            int totalSize = 0;
            // Each element is converted to its DER object only to measure its encoded length.
            for (Enumeration e = getObjects(); e.hasMoreElements(); )
            {
                AsnConvertible v = (AsnConvertible) e.nextElement();
                totalSize += v.toValue().toDERObject().encodedLength();
            }
            cachedLength = totalSize;
        }
        return cachedLength;
    }

    @Override
    final void encode(DerWriter os) throws IOException
    {
        DerWriter ds = os.newDerWriter();
        int len = computeLength();
        // constructed SET tag (0x31)
        os.writeByte(49);
        os.writeLength(len);
        for (Enumeration e = getObjects(); e.hasMoreElements(); )
        {
            AsnConvertible v = (AsnConvertible) e.nextElement();
            ds.writeObject(v);
        }
    }


    @Override
    final int encodedLength() throws IOException
    {

        int contentLength = computeLength();
        // Tag byte, then the length field sized by Asn1Lengths, then the content bytes.
        return 1 + Asn1Lengths.sizeOfLength(contentLength) + contentLength;
    }


    public ElementArray(AsnConvertible convertible)
    {
        super(convertible);
    }

    public ElementArray(NodeList2 CollectionBuilder)
    {
        super(CollectionBuilder, false);
    }

    public ElementArray(AsnConvertible[] converts)
    {
        super(converts);
    }
}
