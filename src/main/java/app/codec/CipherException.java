package app.codec;

/**
 * Unchecked failure of a cipher, such as input of the wrong length.
 */
public class CipherException extends RuntimeException {

    public CipherException(String message) {
        super(message);
    }
}
