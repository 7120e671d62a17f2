package app.codec;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * A 16-byte globally unique identifier (GUID). The byte form keeps the first three groups
 * little-endian, as in the Windows GUID layout; the text form is xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx.
 */
public final class Key2 {
    public static final Key2 EMPTY = new Key2(new byte[16]);
    public static final Key2 DEFAULT = EMPTY;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] bytes;

    /** Takes the first 16 bytes of value. */
    public Key2(byte[] value) {
        if (value == null || value.length < 16)
            throw new IllegalArgumentException("A GUID needs 16 bytes.");
        this.bytes = Arrays.copyOf(value, 16);
    }

    /** Parses 32 hex digits, optionally with hyphens and enclosed in braces or parentheses. */
    public Key2(String text) {
        String hex = text.trim().replaceAll("[{}()\\-]", "");
        if (hex.length() != 32)
            throw new IllegalArgumentException("Guid should contain 32 digits with 4 dashes (xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx).");
        byte[] b = new byte[16];
        for (int i = 0; i < 16; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        swapGroups(b);
        this.bytes = b;
    }

    /** Switches the first three groups between text order and little-endian byte order. */
    private static void swapGroups(byte[] b) {
        ArrayUtils4.reverseBytes(b, 0, 4);
        ArrayUtils4.reverseBytes(b, 4, 2);
        ArrayUtils4.reverseBytes(b, 6, 2);
    }

    /** A new random (version 4) identifier. */
    public static Key2 nextKey() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        b[7] = (byte) ((b[7] & 0x0F) | 0x40);
        b[8] = (byte) ((b[8] & 0x3F) | 0x80);
        return new Key2(b);
    }

    public static Key2 getDefault() {
        return DEFAULT;
    }

    public byte[] getBytes() {
        return this.bytes.clone();
    }

    public byte[] toByteArray() {
        return getBytes();
    }

    /**
     * Formats as "D" (hyphens, the default), "N" (digits only), "B" (braces) or "P" (parentheses);
     * lower-case hex digits.
     */
    public String formatGuid(String format) {
        byte[] b = getBytes();
        swapGroups(b);
        StringBuilder hex = new StringBuilder(32);
        for (byte x : b)
            hex.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        String f = format == null || format.isEmpty() ? "D" : format.toUpperCase();
        if (f.equals("N"))
            return hex.toString();
        String d = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20);
        switch (f) {
        case "D":
            return d;
        case "B":
            return "{" + d + "}";
        case "P":
            return "(" + d + ")";
        default:
            throw new IllegalArgumentException("Format string can be only \"D\", \"d\", \"N\", \"n\", \"P\", \"p\", \"B\" or \"b\".");
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Key2 && Arrays.equals(this.bytes, ((Key2) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        return formatGuid("D");
    }
}
