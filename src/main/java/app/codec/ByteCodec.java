package app.codec;

/**
 * An asymmetric block cipher: one block in, one block out.
 *
 */
public interface ByteCodec {

    /**
     * Gets the number of bytes of an output block.
     *
     * @return the number of bytes
     */
    int getOutputBlockSize();

    /**
     * Processes one block.
     *
     * @param buffer    the byte buffer to hold the data
     * @param offset    the start offset
     * @param length    the number of bytes
     */
    byte[] processBlock(byte[] buffer, int offset, int length) throws MessageException;

    /**
     * Initialises the cipher.
     *
     * @param forEncryption <code>true</code> to encrypt or sign,
     *                      <code>false</code> to decrypt or verify
     * @param params        the key parameters
     */
    void init(boolean forEncryption, MarkerInterface params);

    /**
     * Gets the number of bytes of an input block.
     *
     * @return the number of bytes
     */
    int getInputBlockSize();

}
