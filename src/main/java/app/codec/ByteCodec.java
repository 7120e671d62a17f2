package app.codec;

/**
 * Represents a byte stream encoder/decoder.
 *
 */
public interface ByteCodec {

    /**
     * Gets the number of bytes that can be handled at once.
     *
     * @return the number of bytes
     */
    int size();

    /**
     * Processes raw data.
     *
     * @param buffer    the byte buffer to hold the data
     * @param offset    the start offset
     * @param length    the number of bytes
     */
    byte[] decode(byte[] buffer, int offset, int length) throws MessageException;

    /**
     * Sets the current listener.
     *
     * @param enabled   <code>true</code> if listener is in effect
     *                  <code>false</code> otherwise
     * @param listener  the listener to set
     */
    void setListener(boolean enabled, MarkerInterface listener);

    /**
     * Gets the current position.
     *
     * @return the current position
     */
    int position();

}
