/*
 * Converts bytes to hexadecimal form and back through one static HexEncoder, rethrowing any
 * failure as EncodeException or DecodeException with the original exception as cause.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public final class HexCodec
{
	private static final Encoder codec = new HexEncoder();
    public static byte[] encode(final byte[] data) {
        return encodeWithLength(data, data.length);
    }
    
    public static String encodeToString(final byte[] data) {
        // Encodes to bytes first, then turns them into a String with StringUtils3.
        final byte[] encoded = encodeWithLength(data, data.length);
        return StringUtils3.bytesToString(encoded);
    }
    
    public static byte[] decode(final String text) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Decoding reads the String directly; the output grows as needed, since no size is
            // given.
            HexCodec.codec.decode(text, byteArrayOutputStream);
        }
        catch (Exception ex) {
            throw new DecodeException("exception decoding Hex string: " + ex.getMessage(), ex);
        }
        return byteArrayOutputStream.toByteArray();
    }
    
    private static byte[] encodeWithLength(final byte[] data, final int length) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Both public encode methods pass the whole array length.
            HexCodec.codec.encode(data, length, byteArrayOutputStream);
        }
        catch (Exception ex) {
            throw new EncodeException("exception encoding Hex string: " + ex.getMessage(), ex);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
