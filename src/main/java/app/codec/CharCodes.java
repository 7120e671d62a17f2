package app.codec;

/**
 * Character codes of glyph maps: symbol fonts keep their characters in the private use area at
 * U+F020 to U+F0FF, which stands for the codes 0x20 to 0xFF.
 */
final class CharCodes {
    private CharCodes() {
    }

    /** The code point a character code stands for. */
    static int toCodePoint(int charCode) {
        return charCode >= 0xF020 && charCode <= 0xF0FF ? charCode - 0xF000 : charCode;
    }
}
