/*
 * Codec exception that carries only a message.
 */
package app.codec;

public final class MessageException extends CodecException {
    public MessageException(String str) {
        super(str);
    }
}
