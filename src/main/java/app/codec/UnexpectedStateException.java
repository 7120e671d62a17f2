/*
 * An IllegalStateException subtype that only passes its message to the superclass.
 */
package app.codec;

final class UnexpectedStateException
extends IllegalStateException {
    UnexpectedStateException(String msg) {
        super(msg);
    }
}
