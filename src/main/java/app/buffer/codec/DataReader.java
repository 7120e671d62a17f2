/*
 * Decodes shorts, 32-bit ints and four-character tags from a wrapped ByteSource, reading each
 * value's bytes into a per-thread scratch array.
 */
package app.buffer.codec;

import android.text.TextUtils;

import java.io.IOException;

public class DataReader extends ForwardingReader {
    /**
     * One 4-byte array per thread, reused by every read, so it is never shared between threads.
     */
    private static ThreadLocal<byte[]> scratch = new ThreadLocal<>();

    public DataReader(ByteSource delegate) {
        super(delegate);
    }

    protected static byte[] scratchBytes() {
        byte[] buffer = scratch.get();
        if (buffer == null) {
            buffer = new byte[4];
            scratch.set(buffer);
        }
        return buffer;
    }

    public short readShort() throws IOException {
        byte[] bytes = scratchBytes();
        read(bytes, 0, 2);
        // Big-endian: bytes 0x12 0x34 give 0x1234.
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    public int readIntBE() throws IOException {
        byte[] bytes = scratchBytes();
        read(bytes, 0, 4);
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public int readIntLE() throws IOException {
        byte[] bytes = scratchBytes();
        read(bytes, 0, 4);
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    /**
     * Consumes four bytes unless identifier is not exactly four chars; stream bytes
     * 'a','b','c','d' read as 0x64636261, and shifting by 8*i recovers 'a' first.
     */
    public boolean matchesTag(String identifier) throws IOException {
        if (TextUtils.isEmpty(identifier) || identifier.length() != 4) {
            return false;
        }
        int bytes = readIntLE();
        for (int i = 0; i < 4; i++) {
            int byteValue = (bytes >> (8 * i)) & 0xFF;
            if (byteValue != identifier.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
