package app.codec;

/**
 * An XML Schema could not be read or compiled.
 */
public class SchemaException extends Exception {
    public SchemaException(String message) {
        super(message);
    }

    public SchemaException(String message, Throwable cause) {
        super(message, cause);
    }
}
