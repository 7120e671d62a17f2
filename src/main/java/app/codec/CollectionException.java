package app.codec;

/**
 * Unchecked failure of a CollectionProvider while listing its items.
 */
public class CollectionException extends RuntimeException {

    public CollectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
