package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming encoder that produces lower case hex or decodes a hex byte stream.
 */
public final class HexEncoder implements Encoder {
    protected final byte[] digits;
    protected final byte[] decodeTable;

    public HexEncoder() {
        digits = new byte[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // The table covers only codes 0 to 127; a char of 128 or more, or a negative data byte,
        // indexes outside it and throws ArrayIndexOutOfBoundsException instead of IOException.
        decodeTable = new byte[128];
        this.initTables();
    }

    private void initTables() {
        int i;
        for (i = 0; i < this.decodeTable.length; ++i) {
            this.decodeTable[i] = -1;
        }

        for (i = 0; i < this.digits.length; ++i) {
            this.decodeTable[this.digits[i]] = (byte) i;
        }

        // Upper case digits decode like lower case, although encoding only ever writes lower case.
        this.decodeTable['A'] = this.decodeTable['a'];
        this.decodeTable['B'] = this.decodeTable['b'];
        this.decodeTable['C'] = this.decodeTable['c'];
        this.decodeTable['D'] = this.decodeTable['d'];
        this.decodeTable['E'] = this.decodeTable['e'];
        this.decodeTable['F'] = this.decodeTable['f'];
    }

    @Override
    public final int decode(String data, OutputStream out) throws IOException {
        // skip trailing whitespace
        int end;
        // With the end trimmed, skipping whitespace inside the loop always stops on a digit. An
        // odd digit count reads one character past end, which throws.
        for (end = data.length(); end > 0 && isWhitespace(data.charAt(end - 1)); --end) {
        }

        int i = 0;
        int count = 0;

        while (i < end) {
            while (i < end && isWhitespace(data.charAt(i))) {
                ++i;
            }

            byte high = this.decodeTable[data.charAt(i++)];

            while (i < end && isWhitespace(data.charAt(i))) {
                ++i;
            }

            byte low = this.decodeTable[data.charAt(i++)];
            if ((high | low) < 0) {
                throw new IOException("invalid characters encountered in Hex string");
            }

            // Both nibbles are 0 to 15 here, so the result fits one byte; "a3" gives 0xa3.
            out.write((high << 4) | low);
            ++count;
        }

        // Counts decoded bytes written, not characters consumed.
        return count;
    }

    @Override
    public final int encode(byte[] data, int length, OutputStream out) throws IOException {
        for (int i = 0; i < length; ++i) {
            int value = data[i] & 255;
            out.write(this.digits[value >>> 4]);
            out.write(this.digits[value & 15]);
        }

        // Two characters are written per input byte, so 5 bytes report 10.
        return length * 2;
    }

    @Override
    public final int decode(byte[] data, int length, OutputStream out) throws IOException {
        int end = length;

        // skip trailing whitespace
        while (end > 0 && isWhitespace((char) data[end - 1])) {
            --end;
        }

        int count = 0;
        int i = 0;

        while (i < end) {
            // skip leading whitespace for high nibble
            while (i < end && isWhitespace((char) data[i])) {
                ++i;
            }

            byte high = this.decodeTable[data[i++]];

            // skip leading whitespace for low nibble
            while (i < end && isWhitespace((char) data[i])) {
                ++i;
            }

            byte low = this.decodeTable[data[i++]];
            if ((high | low) < 0) {
                throw new IOException("invalid characters encountered in Hex data");
            }

            out.write((high << 4) | low);
            ++count;
        }

        return count;
    }

    private static boolean isWhitespace(char ch) {
        return ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ';
    }
}
