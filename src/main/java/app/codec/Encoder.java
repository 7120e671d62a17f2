package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text encoding of bytes (hex, base64): writeBytes encodes, writeText and writeBytesRange decode.
 * Each returns the number of bytes written to out.
 */
public interface Encoder {
    /** Decodes the encoded text and writes the bytes. */
    int writeText(String data, OutputStream out) throws IOException;

    /** Encodes the first length bytes of data and writes the encoded characters. */
    int writeBytes(byte[] data, int length, OutputStream out) throws IOException;

    /** Decodes the first length bytes of data, read as encoded characters, and writes the bytes. */
    int writeBytesRange(byte[] data, int length, OutputStream out) throws IOException;
}
