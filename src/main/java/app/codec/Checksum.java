package app.codec;

/**
 * Both update forms advance the same running checksum value, so single bytes and array ranges can
 * be mixed.
 */
public interface Checksum
extends Digest
{
    /**
     * Update the current checksum value, using a single byte in.
     * @param in the byte to consider for the checksum value update.
     */
    @Override
    void update(byte in);

    /**
     * Update the checksum value, using an array of input bytes.
     * @param in the byte array containing the input data.
     * @param inOff the offset of the input data within the input array.
     * @param len the number of bytes of input to be used for the checksum update.
     */
    @Override
    void update(byte[]in, int inOff, int len);

    int getByteLength();
}
