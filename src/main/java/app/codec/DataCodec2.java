package app.codec;

/**
 * Any call to read or write may throw CodecException or IllegalStateException.
 */
public interface DataCodec2 {
    public int read(byte[] data) throws BufferLengthException, IllegalStateException;

    public void write(byte[] data, int offset) throws BufferLengthException, IllegalStateException;

    public int getLength();

    public void setFilter(MarkerInterface filter) throws IllegalArgumentException;
}
