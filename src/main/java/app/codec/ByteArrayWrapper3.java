package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * BER OCTET STRING: written constructed with an indefinite length, the octets cut into DER
 * octet strings of at most 1000 bytes each.
 */
public final class ByteArrayWrapper3 extends Asn1Primitive {

    private static final int CHUNK = 1000;

    public ByteArrayWrapper3(byte[] contents) {
        super(contents);
    }

    /**
     * Joins the octets of a sequence of octet strings, as an implicitly tagged constructed octet
     * string holds them.
     */
    static ByteArrayWrapper3 fromSequence(AsnSequence seq) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Enumeration e = seq.getObjects(); e.hasMoreElements();) {
            byte[] part = Asn1Primitive.getInstance(e.nextElement()).getOctets();
            out.write(part, 0, part.length);
        }
        return new ByteArrayWrapper3(out.toByteArray());
    }

    /**
     * The DER octet strings the contents are written as.
     */
    public Enumeration getObjects() {
        Vector parts = new Vector();
        for (int i = 0; i < contents.length; i += CHUNK) {
            int end = Math.min(contents.length, i + CHUNK);
            byte[] part = new byte[end - i];
            System.arraycopy(contents, i, part, 0, part.length);
            parts.addElement(new OctetStringValue(part));
        }
        return parts.elements();
    }

    @Override
    boolean isConstructed() {
        return true;
    }

    @Override
    int encodedLength() throws IOException {
        int length = 0;
        for (Enumeration e = getObjects(); e.hasMoreElements();) {
            length += ((AsnConvertible) e.nextElement()).toValue().encodedLength();
        }
        return 2 + length + 2;
    }

    @Override
    void encode(DerWriter out) throws IOException {
        out.writeByte(0x24);
        out.writeByte(0x80);
        for (Enumeration e = getObjects(); e.hasMoreElements();) {
            out.writeObject((AsnConvertible) e.nextElement());
        }
        out.writeByte(0);
        out.writeByte(0);
    }
}
