/*
 * Wraps a byte-source handle as an Asn1Primitive2. open reads the handle's vector into an
 * EncodedNodeSet, and toValue calls open.
 */
package app.codec;

import java.io.IOException;

public final class ByteStreamAdapter implements StreamConvertible {

    private ByteSourceHandle source;

    ByteStreamAdapter(ByteSourceHandle source) {
        this.source = source;
    }

    @Override
    public final Asn1Primitive2 toValue() {
        try {
            return open();
        } catch (IOException ioe) {
            // An IOException from open is rethrown unchecked, keeping its message and the original
            // exception as the cause.
            throw new PdfWrappedException(ioe.getMessage(), ioe);
        }
    }

    @Override
    public final Asn1Primitive2 open() throws IOException {
        return new EncodedNodeSet(source.readVector(), (byte) 0);
    }

}
