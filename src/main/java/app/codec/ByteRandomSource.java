package app.codec;

/**
 * A source of random bytes.
 */
public interface ByteRandomSource {
    /**
     * Writes random bytes into the array supplied by the caller.
     */
    void nextBytes(byte[] b);
}
