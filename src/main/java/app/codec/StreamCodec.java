package app.codec;

/**
 * A keyed message authentication code over a stream of bytes.
 */
public interface StreamCodec {

    /** Writes the code into data and returns its length. */
    int doFinal(byte[] data);

    /** Sets the key. */
    void init(byte[] key);

    /** Adds the first length bytes of data. */
    void write(byte[] data, int length);

    /** The length of the code in bytes. */
    int getMacSize();
}
