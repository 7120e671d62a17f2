/*
 * A CodecException subtype that carries only a message, with no cause.
 */
package app.codec;

public final class OxpsParseException extends CodecException {
	public OxpsParseException(String message) {
		super(message);
	}
}
