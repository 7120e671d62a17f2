package app.codec;

/**
 * Unchecked: input a cipher cannot take, such as a value too large for the RSA modulus.
 */
public class InvalidInputException extends RuntimeException {

    public InvalidInputException(String message) {
        super(message);
    }
}
