package app.codec;

/**
 * Malformed ASN.1 met while reading a stream.
 */
public class PdfaException extends java.io.IOException {

    public PdfaException(String message) {
        super(message);
    }

    public PdfaException(String message, Throwable cause) {
        super(message, cause);
    }
}
