/*
 * Accepts bytes through the array form of write and hands them to a wrapped channel, and reports
 * that channel's length and position as its own. Reading, seeking and truncating are refused with
 * IllegalStateException. flush and close do nothing here, so closing this wrapper leaves the
 * delegate open.
 */
package app.codec;

/** Write-through wrapper: writes and length/position queries go to the delegate, everything else is unsupported. */
public class DelegatingStream extends ByteChannel
{
    private ByteChannel delegate;
    
    DelegatingStream(final ByteChannel delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final boolean isReady() {
        // Always reports not ready, and isAtEnd always reports true, which fits a channel that
        // cannot be read.
        return false;
    }
    
    @Override
    public final void flush() {
    }
    
    @Override
    public final void setPosition(final long position) {
        throw new IllegalStateException();
    }
    
    @Override
    public final void close() {
    }
    
    @Override
    public final int read(final byte[] buffer, final int offset, final int length) {
        throw new IllegalStateException();
    }
    
    @Override
    public final int readUnsigned() {
        throw new IllegalStateException();
    }
    
    /**
     * Only the array form of write is forwarded; writeByte and setLength always throw.
     */
    @Override
    public final void setLength(final long value) {
        throw new IllegalStateException();
    }
    
    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws Exception {
        this.delegate.write(buffer, offset, length);
    }
    
    @Override
    public final boolean isAtEnd() {
        return true;
    }
    
    @Override
    public final long skip(final long offset, final int origin) {
        throw new IllegalStateException();
    }
    
    @Override
    public final long getLength() throws Exception {
        return this.delegate.getLength();
    }
    
    @Override
    public final long getPosition() throws Exception {
        return this.delegate.getPosition();
    }
    
    public final ByteChannel getDelegate() {
        return this.delegate;
    }
    
    @Override
    public void writeByte(final byte value) throws Exception {
        throw new IllegalStateException();
    }
}
