package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * ASN.1 output stream that writes every object in its DER (canonical) form.
 */
public class DerEncoder extends DerWriter {

    public DerEncoder(OutputStream out) {
        super(out);
    }

    @Override
    public void writeObject(AsnConvertible obj) throws IOException {
        if (obj == null) {
            throw new IOException("null object detected");
        }
        obj.toValue().toDERObject().encode(this);
    }

    @Override
    DerWriter newDerWriter() {
        return this;
    }

    @Override
    DerWriter newDlWriter() {
        return this;
    }
}
