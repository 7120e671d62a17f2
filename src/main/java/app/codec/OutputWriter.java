/*
 * Declares three ways to write a string or a byte array to an OutputStream, each returning an int
 * and allowed to throw IOException.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputWriter {
    int writeText(String data, OutputStream output) throws IOException;

    int writeBytes(byte[] data, int length, OutputStream output) throws IOException;

    int writeBytesRange(byte[] data, int startIndex, OutputStream output) throws IOException;
}
