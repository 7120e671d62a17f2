package app.codec;

/**
 * A stream cipher: transforms bytes one for one.
 */
public interface StreamProcessor {

    int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws BufferLengthException;
}
