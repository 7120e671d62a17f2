package app.codec;

/**
 * Unchecked failure while generating a CMS attribute table.
 */
public class BitWriterBase extends RuntimeException {

    public BitWriterBase() {
    }

    public BitWriterBase(String message, Throwable cause) {
        super(message, cause);
    }
}
