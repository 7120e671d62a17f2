/*
 * An unchecked IllegalStateException, visible only within the package, that carries just a
 * message.
 */
package app.codec;

final class ColorFormatException extends IllegalStateException
{
	ColorFormatException(String s)
	{
		super(s);
	}
}
