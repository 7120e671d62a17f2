/*
 * Contract for a hash function: bytes go in through update, and doFinal writes the result into out
 * at outOff.
 */
package app.codec;

public interface Digest
{
    String getAlgorithmName();

    int doFinal(byte[] out, int outOff);

    void reset();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    int getDigestSize();
}
