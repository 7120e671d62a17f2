package app.codec;

/**
 * Any call to doFinal or write may throw CodecException or IllegalStateException.
 */
public interface DataCodec2 {
    public int doFinal(byte[] data) throws BufferLengthException, IllegalStateException;

    public void write(byte[] data, int length) throws BufferLengthException, IllegalStateException;

    public int getMacSize();

    public void init(MarkerInterface key) throws IllegalArgumentException;
}
