package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Contains helper methods to simplify stream operations. */
public final class StreamUtils
{
    private static int BUFFER_SIZE = 4096;

    /** Returns a byte array containing the entire contents of a stream. */
    public static byte[] readAll(InputStream input) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(input, output);
        return output.toByteArray();
    }

    /**
     * Reads bytes from the stream and advances the position within the stream
     * until the buffer is filled. If the stream ends before the buffer is
     * filled then the buffer contains all of the bytes read. The number of bytes
     * actually read is returned as an integer.
     */
    public static int readFully(InputStream input, byte[] buffer)
            throws IOException
    {
        int totalRead = 0;
        int bytes = buffer.length;
        // Loops because read may return fewer bytes than requested. A result of -1 at end of
        // stream stops early and leaves the rest of the buffer untouched.
        while (totalRead < bytes)
        {
            int bytesRead = input.read(buffer, totalRead, bytes - totalRead);

            if (bytesRead < 0)
                break;

            totalRead += bytesRead;
        }

        // Less than buffer.length only when the stream ended first. An empty buffer returns 0
        // without reading.
        return totalRead;
    }


    /** Reads all the data from <paramref name="input"/> and writes to <paramref name="output"/>. */
    private static void copyStream(InputStream input, OutputStream output) 
            throws IOException
    {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        // Copies until read returns -1 at end of stream. A zero-byte read writes nothing and the
        // loop continues.
        while ((count = input.read(buffer, 0, buffer.length)) >= 0)
            output.write(buffer, 0, count);
    }

}
