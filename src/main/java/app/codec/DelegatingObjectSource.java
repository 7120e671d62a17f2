/*
 * Builds a DER sequence from the vector the wrapped byte source reads. toValue calls open and
 * turns its IOException into an unchecked exception.
 */
package app.codec;

import java.io.IOException;

public final class DelegatingObjectSource implements StreamConvertible {
    private ByteSourceHandle delegate;

    DelegatingObjectSource(ByteSourceHandle delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Asn1Primitive2 toValue() {
        try {
            return this.open();
        } catch (IOException e) {
            // Only the message is carried over, not the cause.
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public final Asn1Primitive2 open() throws IOException {
        return new DerSequence2(this.delegate.readVector());
    }
}
