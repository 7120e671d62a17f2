/*
 * A DER writer whose writeObject rejects null with an IOException and otherwise encodes the
 * value's DL-object form through this writer.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class ObjectWriter2 extends DerWriter {
    public ObjectWriter2(OutputStream stream) {
        super(stream);
    }

    @Override
    public final void writeObject(AsnConvertible value) throws IOException {
        if (value == null) {
            throw new IOException("null object detected");
        }
        value.toValue().toDLObject().encode(this);
    }
}
