/*
 * Passes every ByteSource call to a wrapped delegate so subclasses such as DataReader can add
 * decoding on top.
 */
package app.buffer.codec;

import java.io.IOException;
import java.io.InputStream;

public class ForwardingReader implements ByteSource {
    /**
     * Protected and non-final, so subclasses can read or replace the source.
     */
    protected ByteSource delegate;

    public ForwardingReader(ByteSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public byte readByte() throws IOException {
        return delegate.readByte();
    }

    @Override
    public void rewind() throws IOException {
        delegate.rewind();
    }

    @Override
    public long skip(long count) throws IOException {
        return delegate.skip(count);
    }

    @Override
    public int readPosition() {
        return delegate.readPosition();
    }

    @Override
    public int remaining() throws IOException {
        return delegate.remaining();
    }

    @Override
    public InputStream asInputStream() throws IOException {
        // Rewinds first, so obtaining the stream resets the delegate's read position to the start
        // as a side effect.
        rewind();
        return delegate.asInputStream();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return delegate.read(buffer, offset, length);
    }
}
