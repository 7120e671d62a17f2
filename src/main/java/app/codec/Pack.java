/*
 * Big-endian encoding of int and long values into a byte array at a given offset, so
 * writeInt(0x01020304) stores 01 02 03 04. The caller must leave room for 4 or 8 bytes.
 */
package app.codec;

public abstract class Pack {
    
    public static void writeInt(final int i, final byte[] buf, final int off) {
        buf[off] = (byte)(i >>> 24);
        buf[off + 1] = (byte)(i >>> 16);
        buf[off + 2] = (byte)(i >>> 8);
        buf[off + 3] = (byte)i;
    }
    
    public static int readInt(final byte[] buf, final int off) {
        // The top byte needs no mask because the shift pushes its sign extension out; the lower
        // three bytes are masked so their sign bits don't spread.
        final int n = buf[off] << 24;
        final int n2 = (buf[off + 1] & 0xFF) << 16;
        return n | n2 | (buf[off + 2] & 0xFF) << 8 | (buf[off + 3] & 0xFF);
    }
    
    public static void writeLong(final long n, final byte[] buf, final int off) {
        writeInt((int)(n >>> 32), buf, off);
        writeInt((int)(n & 0xFFFFFFFFL), buf, off + 4);
    }
}
