package app.codec;

/**
 * Checked failure while building or reading CMS signed data.
 */
public class CertProcessingException extends Exception {

    public CertProcessingException(String message) {
        super(message);
    }

    public CertProcessingException(String message, Exception cause) {
        super(message, cause);
    }
}
