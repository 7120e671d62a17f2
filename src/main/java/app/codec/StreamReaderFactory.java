/*
 * Builds a DerSequence from the vector read from a ByteSourceHandle. create passes the IOException
 * on, while read rethrows it as an IllegalStateException that carries only its message.
 */
package app.codec;

import java.io.IOException;

public final class StreamReaderFactory implements ObjectProvider {
    private ByteSourceHandle source;

    StreamReaderFactory(ByteSourceHandle byteSourceHandle) {
        this.source = byteSourceHandle;
    }

    @Override
    public final Asn1Primitive2 read() {
        try {
            return create();
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public final Asn1Primitive2 create() throws IOException {
        return new DerSequence(this.source.readVector());
    }
}
