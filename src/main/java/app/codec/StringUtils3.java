/*
 * Provides byte-to-char conversions of one byte per char, ASCII-only case mapping, a hand-written
 * UTF-8 decoder and the line separator, which is cached once at class load.
 */
package app.codec;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class StringUtils3 {

    private static String lineSeparator;

    static {
        try {
            // Any exception here falls back to the %n format, then to a bare newline. A missing
            // property returns null without reaching either fallback.
            lineSeparator = (String)AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public final Object run() {
                    return System.getProperty("line.separator");
                }
            });
        } catch (Exception e) {
            try {
                lineSeparator = String.format("%n");
            } catch (Exception e1) {
                lineSeparator = "\n";
            }
        }
    }

    public static String getLineSeparator() {
        return lineSeparator;
    }

    private static char[] toChars(byte[] src) {
        int length = src.length;
        char[] chars = new char[length];

        for(int i = 0; i != chars.length; ++i) {
            // Masking with 255 maps each byte to the char of the same unsigned value, so byte -1
            // becomes char 255.
            chars[i] = (char)(src[i] & 255);
        }

        return chars;
    }

    public static String bytesToString(byte[] buf) {
        return new String(toChars(buf));
    }

    public static String toLowerAscii(String value) {
        char[] chars = value.toCharArray();
        boolean changed = false;

        for(int i = 0; i != chars.length; ++i) {
            int ch = chars[i];
            // Only A to Z (65 to 90) shift by 32; every other char, including non-ASCII letters,
            // stays as it is.
            if(65 <= ch && 90 >= ch) {
                changed = true;
                chars[i] = (char)(ch - 65 + 97);
            }
        }

        // When nothing changed, the same string instance is returned.
        if(changed) {
            return new String(chars);
        } else {
            return value;
        }
    }

    public static byte[] stringToBytes(String s) {
        int length = s.length();
        byte[] bytes = new byte[length];

        for(int i = 0; i != bytes.length; ++i) {
            // Keeps only the low 8 bits of each char, so char 0x20AC becomes byte 0xAC.
            bytes[i] = (byte)s.charAt(i);
        }

        return bytes;
    }

    public static String toUpperAscii(String data) {
        char[] chars = data.toCharArray();
        boolean changed = false;

        for(int i = 0; i != chars.length; ++i) {
            int ch = chars[i];
            if(97 <= ch && 122 >= ch) {
                changed = true;
                chars[i] = (char)(ch - 97 + 65);
            }
        }

        if(changed) {
            return new String(chars);
        } else {
            return data;
        }
    }

    public static String utf8ToString(byte[] utf8) {
        // The first pass sizes the output. Each lead byte adds one char, a four-byte lead adds a
        // second for the surrogate pair, and pos skips the whole sequence.
        int charCount = 0;
        int pos = 0;

        while(pos < utf8.length) {
            ++charCount;
            if((utf8[pos] & 240) == 240) {
                ++charCount;
                pos += 4;
            } else if((utf8[pos] & 224) == 224) {
                pos += 3;
            } else if((utf8[pos] & 192) == 192) {
                pos += 2;
            } else {
                ++pos;
            }
        }

        char[] chars = new char[charCount];
        int in = 0;
        int out = 0;

        // Continuation bytes are not checked. A lead byte too close to the end reads past the
        // array and throws ArrayIndexOutOfBoundsException. A lone continuation byte falls to the
        // last branch as a char from 0x80 to 0xBF.
        while(in < utf8.length) {
            char ch;
            if((utf8[in] & 240) == 240) {
                // four-byte sequences become a surrogate pair
                int codePoint = ((utf8[in] & 7) << 18 | (utf8[in + 1] & 63) << 12 | (utf8[in + 2] & 63) << 6 | utf8[in + 3] & 63) - 65536;
                // Example: F0 9F 98 80 gives 0x1F600, and minus 0x10000 that is 0xF600. The high
                // surrogate 0xD83D is written first, and the low 0xDE00 is stored after the
                // branch.
                ch = (char)('\udc00' | codePoint & 1023);
                chars[out++] = (char)('\ud800' | codePoint >> 10);
                in += 4;
            } else if((utf8[in] & 224) == 224) {
                ch = (char)((utf8[in] & 15) << 12 | (utf8[in + 1] & 63) << 6 | utf8[in + 2] & 63);
                in += 3;
            } else if((utf8[in] & 208) == 208) {
                ch = (char)((utf8[in] & 31) << 6 | utf8[in + 1] & 63);
                in += 2;
            } else if((utf8[in] & 192) == 192) {
                ch = (char)((utf8[in] & 31) << 6 | utf8[in + 1] & 63);
                in += 2;
            } else {
                ch = (char)(utf8[in] & 255);
                ++in;
            }

            chars[out++] = ch;
        }

        return new String(chars);
    }
}
