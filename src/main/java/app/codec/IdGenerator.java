package app.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Makes stable keys: the same font name and style always give the same GUID.
 */
final class IdGenerator {
    private IdGenerator() {
    }

    /** A GUID-style key from the MD5 digest of the name and the style flags. */
    static Key2 generate(String name, int style) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(String.valueOf(name).getBytes(StandardCharsets.UTF_8));
            md5.update(new byte[] {(byte) style, (byte) (style >> 8), (byte) (style >> 16), (byte) (style >> 24)});
            return new Key2(md5.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
