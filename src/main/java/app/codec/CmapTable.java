/*
 * Encodes a set of ASN.1 objects in indefinite-length form, writing each element in enumeration
 * order and closing with an end-of-contents marker.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class CmapTable extends BindingArray {
    public CmapTable() {
    }

    @Override
    final void encode(DerWriter outStream) throws IOException {
        // 49 is the constructed SET tag and 128 selects indefinite length, which is why two zero
        // bytes end the output.
        outStream.writeByte(49);
        outStream.writeByte(128);
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            outStream.writeObject((AsnConvertible) e.nextElement());
        }
        outStream.writeByte(0);
        outStream.writeByte(0);
    }

    @Override
    final int encodedLength() throws IOException {
        Enumeration e = getObjects();
        int length = 0;
        while (e.hasMoreElements()) {
            length += ((AsnConvertible) e.nextElement()).toValue().encodedLength();
        }
        // Two bytes cover the tag and length, and two more cover the end-of-contents marker.
        length += 2;
        return length + 2;
    }

    public CmapTable(AsnConvertible obj) {
        super(obj);
    }

    public CmapTable(NodeList2 v) {
        super(v, false);
    }

    public CmapTable(AsnConvertible[] array) {
        super(array);
    }
}
