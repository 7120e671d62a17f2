package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text encoding of bytes (hex, base64).
 * Each returns the number of bytes written to out.
 */
public interface Encoder {
    /** Decodes the encoded text and writes the bytes. */
    int decode(String data, OutputStream out) throws IOException;

    /** Encodes the first length bytes of data and writes the encoded characters. */
    int encode(byte[] data, int length, OutputStream out) throws IOException;

    /** Decodes the first length bytes of data, read as encoded characters, and writes the bytes. */
    int decode(byte[] data, int length, OutputStream out) throws IOException;
}
