package app.codec;

import java.io.IOException;

/**
 * Exception created from a message or from an underlying {@link IOException}.
 */
public final class XmlWrappedException extends ContextualException
{
    /**
     * The IOException is passed to the superclass as is; nothing is added here.
     */
    public XmlWrappedException(IOException exception)
    {
        super(exception);
    }

    public XmlWrappedException(String message) {
        super(message);
    }
}
