/*
 * Signals malformed font data, carrying only a message for the base exception.
 */
package app.codec;

public class FontFormatException extends FontException {
    public FontFormatException(String s) {
        super(s);
    }
}
