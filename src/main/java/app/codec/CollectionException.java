package app.codec;

/**
 * Checked failure of a CollectionProvider while listing its items.
 */
public class CollectionException extends Exception {

    public CollectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
