/*
 * Reports a parsing failure as a CodecException carrying the given message.
 */
package app.codec;

public final class ParseFailure extends CodecException
{
    public ParseFailure(final String message)
    {
        super(message);
    }
}
