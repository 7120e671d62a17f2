/*
 * Sets up a UTF-7 variant whose 64-symbol alphabet ends in '+' and ',' and which passes printable
 * ASCII through directly, except '&'.
 */
package app.codec;

public final class ImapUtf7Codec extends Utf7Codec {

    public ImapUtf7Codec(String name, String[] aliases) {
        super(name, aliases, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+,");
    }

    @Override
    final boolean isMappable(char ch) {
        // '&' is excluded first, because it lies inside the printable range checked below and
        // would otherwise be treated as directly mappable.
        if (ch == '&')
            return false;
        return ch >= ' ' && ch <= '~';
    }

    @Override
    final byte getMinByte() {
        return (byte)38;
    }

    @Override
    final byte getMaxByte() {
        return (byte)45;
    }
}
