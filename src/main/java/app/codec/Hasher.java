package app.codec;

/**
 * A message digest calculation fed in slices: update, then finish into a buffer of getHashSize bytes.
 */
public interface Hasher {

    void update(byte[] input, int length);

    int finish(byte[] output);

    int getHashSize();

    void reset();
}
