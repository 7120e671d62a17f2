/*
 * DER-encodes an AsnSequence as one SEQUENCE tag, a length field and the DER forms of its
 * elements, computing the content length once and caching it.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class DerSequence2 extends AsnSequence {

    // Cached length of the encoded contents, -1 until computed.
    private int encodedContentLength = -1;

    /**
     * Sums the DER encoded length of each element; the cache is never reset, so the element list
     * must not change after the first encode or encodedLength call.
     */
    private int calculateContentLength()
        throws IOException {
        if (encodedContentLength < 0) {
            int total = 0;
            for (Enumeration temp = getObjects(); temp.hasMoreElements();) {
                Asn1Primitive2 asn1Primitive2 = ((AsnConvertible) temp.nextElement()).toValue();
                total += asn1Primitive2.toDERObject().encodedLength();
            }
            encodedContentLength = total;
        }
        return encodedContentLength;
    }

     void encode(DerWriter out)
        throws IOException {
        DerWriter derOut = out.newDlWriter();
        int l = calculateContentLength();
        // constructed SEQUENCE tag
        out.writeByte(48);
        out.writeLength(l);
        for (Enumeration temp = getObjects(); temp.hasMoreElements();) {
            derOut.writeObject((AsnConvertible) temp.nextElement());
        }
    }

     int encodedLength()
        throws IOException {
        int fieldSize = calculateContentLength();
        // One byte for the tag, the size of the length field as given by Asn1Lengths, then the
        // contents themselves.
        return 1 + Asn1Lengths.sizeOfLength(fieldSize) + fieldSize;
    }

    public DerSequence2() {
    }

    public DerSequence2(AsnConvertible[] val) {
        super(val);
    }

    public DerSequence2(NodeList2 val) {
        super(val);
    }

}
