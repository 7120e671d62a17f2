/*
 * Computes the revision 3 Standard security handler entries once, in the constructor, and keeps
 * them for the /Encrypt dictionary and for the key of each object. /O must be derived first
 * because the file key hashes it, and the file key must come before /U, which is encrypted with
 * it.
 */
package app.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The PDF Standard security handler (revision 3, 128-bit RC4): derives the owner (/O) and user
 * (/U) entries and the file key from the passwords, permissions and document ID, writes the
 * /Encrypt dictionary and gives the RC4 key of each object.
 */
final class StandardSecurityHandler extends PdfObject {
    private static final byte[] PAD = {
        0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56, (byte) 0xFF,
        (byte) 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68, 0x3E, (byte) 0x80, 0x2F,
        0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A};

    private final int permissions;
    private final byte[] owner;
    private final byte[] user;
    private final byte[] fileKey;

    StandardSecurityHandler(FormFieldContext document, byte[] documentId) throws Exception {
        super(document);
        KeyValueRange settings = document.getSettings().getEncryption();
        // A null user password becomes empty, and a null or empty owner password falls back to the
        // user password.
        String userPassword = settings.getUserPassword() == null ? "" : settings.getUserPassword();
        String ownerPassword = settings.getOwnerPassword() == null || settings.getOwnerPassword().isEmpty()
                ? userPassword : settings.getOwnerPassword();
        // Reserved bits: 1-2 clear, 7-8 and 13-32 set.
        permissions = (settings.getPermissions() & 0x0F3C) | 0xFFFFF0C0;
        owner = ownerEntry(ownerPassword, userPassword);
        fileKey = fileKey(userPassword, owner, permissions, documentId);
        user = userEntry(fileKey, documentId);
    }

    private static byte[] padded(String password) {
        byte[] bytes = password.getBytes(StandardCharsets.ISO_8859_1);
        byte[] out = new byte[32];
        // Passwords longer than 32 bytes are cut off, and shorter ones are filled from the start
        // of PAD, so an empty password gives PAD itself. Characters outside ISO-8859-1 become '?'.
        int n = Math.min(32, bytes.length);
        System.arraycopy(bytes, 0, out, 0, n);
        System.arraycopy(PAD, 0, out, n, 32 - n);
        return out;
    }

    private static byte[] md5(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        for (byte[] part : parts) {
            md.update(part);
        }
        return md.digest();
    }

    private static byte[] rc4(byte[] key, byte[] data) {
        Rc4 rc4 = new Rc4();
        rc4.setKey(key, key.length);
        byte[] out = new byte[data.length];
        rc4.processBytes(data, 0, data.length, out);
        return out;
    }

    // RC4 with the key, then 19 more passes with the key bytes XORed with 1 to 19.
    private static byte[] rc4Rounds(byte[] key, byte[] data) {
        byte[] out = rc4(key, data);
        // Each pass XORs every key byte with the pass number, so key byte 0x41 becomes 0x42 on
        // pass 3.
        for (int i = 1; i <= 19; i++) {
            byte[] k = new byte[key.length];
            for (int j = 0; j < k.length; j++) {
                k[j] = (byte) (key[j] ^ i);
            }
            out = rc4(k, out);
        }
        return out;
    }

    private static byte[] ownerEntry(String ownerPassword, String userPassword) throws Exception {
        byte[] hash = md5(padded(ownerPassword));
        // The 50 extra MD5 passes each run over the full 16-byte digest, giving a 128-bit key.
        for (int i = 0; i < 50; i++) {
            hash = md5(hash);
        }
        return rc4Rounds(hash, padded(userPassword));
    }

    private static byte[] fileKey(String userPassword, byte[] owner, int permissions, byte[] id) throws Exception {
        // The permission bits are hashed low byte first.
        byte[] p = {(byte) permissions, (byte) (permissions >> 8), (byte) (permissions >> 16), (byte) (permissions >> 24)};
        byte[] hash = md5(padded(userPassword), owner, p, id);
        for (int i = 0; i < 50; i++) {
            hash = md5(hash);
        }
        return hash;
    }

    private static byte[] userEntry(byte[] key, byte[] id) throws Exception {
        byte[] out = new byte[32];
        // Only the first 16 bytes carry data, and the rest of /U stays zero.
        System.arraycopy(rc4Rounds(key, md5(PAD, id)), 0, out, 0, 16);
        return out;
    }

    /** The RC4 codec for the strings and streams of the object with the given number. */
    final DataCodec lookup(int objectNumber) throws Exception {
        // The salt is the low three bytes of the object number, low byte first, then two zero
        // bytes for generation 0, so object 5 gives 05 00 00 00 00. The whole 16-byte digest is
        // the key.
        byte[] salt = {(byte) objectNumber, (byte) (objectNumber >> 8), (byte) (objectNumber >> 16), 0, 0};
        byte[] key = md5(fileKey, salt);
        return new DataCodec(key, key.length);
    }

    @Override
    protected final void writeContent(PdfContentWriter output) throws Exception {
        output.beginDictionary();
        output.writeNamedText("/Filter", "/Standard");
        output.writeIntEntry("/V", 2);
        output.writeIntEntry("/R", 3);
        // /Length is in bits.
        output.writeIntEntry("/Length", 128);
        output.writeNamedText("/O", "<" + StringUtils4.toHex(owner) + ">");
        output.writeNamedText("/U", "<" + StringUtils4.toHex(user) + ">");
        output.writeIntEntry("/P", permissions);
        output.endDictionary();
    }
}
