/*
 * Decodes base64 bytes through one static Base64Encoder, rethrowing any failure as a
 * DecodeException that keeps the original as cause.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public final class Base64Codec
{
    private static final Encoder codec = new Base64Encoder();
    public static byte[] decode(final byte[] data) {
        // Presizes the buffer for three bytes per four input bytes, e.g. 8 in gives room for 6.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length / 4 * 3);
        try {
            Base64Codec.codec.decode(data, data.length, byteArrayOutputStream);
        }
        catch (Exception ex) {
            throw new DecodeException("unable to decode base64 data: " + ex.getMessage(), ex);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
