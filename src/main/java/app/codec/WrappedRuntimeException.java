package app.codec;

/**
 * WrappedRuntimeException used to wrap some other exception into RuntimeException.
 */
public final class WrappedRuntimeException
    extends RuntimeException
{
    final ParseException2 cause;

    /**
     * A null cause throws here. The private constructor makes raise the only way to build one.
     */
    private WrappedRuntimeException(ParseException2 cause)
    {
        super(cause.getMessage(), cause);
        this.cause = cause;
    }

    /**
     * raise.
     *
     * @param cause a {@link app.codec.ParseException2} object.
     * @throws WrappedRuntimeException if any.
     */
    public static void raise(ParseException2 cause)
        throws WrappedRuntimeException
    {
        throw new WrappedRuntimeException(cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getMessage()
    {
        // Prefixes the class name to the cause's message. The message passed to super lacks that
        // prefix.
        return "[" + WrappedRuntimeException.class.getName() + "] " + cause.getMessage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString()
    {
        return "[" + WrappedRuntimeException.class.getName() + "] " + cause.toString();
    }
}
