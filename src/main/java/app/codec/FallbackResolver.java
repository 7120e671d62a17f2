package app.codec;

/**
 * Chains two validators: the second always sees the first's output, both are told of every
 * element, and of two numeric results the lower is taken.
 */
public final class FallbackResolver extends AbstractSecurityHandler {
    protected AbstractSecurityHandler second;
    protected AbstractSecurityHandler first;

    public FallbackResolver(AbstractSecurityHandler abstractSecurityHandler, AbstractSecurityHandler abstractSecurityHandler2) {
        this.first = abstractSecurityHandler;
        this.second = abstractSecurityHandler2;
    }

    @Override
    public final String validateAttribute(String localName, String uri, String prefix, char[] valueChars, int start, int end) throws ParseException2 {
        // A non-null result from the first handler is passed to the second's validateAttribute
        // for a String value. On null, the second validates the raw characters instead.
        String value = this.first.validateAttribute(localName, uri, prefix, valueChars, start, end);
        if (value != null) {
            return this.second.validateAttribute(localName, uri, prefix, value);
        }
        return this.second.validateAttribute(localName, uri, prefix, valueChars, start, end);
    }

    @Override
    public final int validateElementEnd(String localName, String uri, String prefix) throws ParseException2 {
        int result = this.first.validateElementEnd(localName, uri, prefix);
        int result2 = this.second.validateElementEnd(localName, uri, prefix);
        // The lower result is chosen, so it never exceeds either handler's value.
        return result < result2 ? result : result2;
    }

    @Override
    public final String validateAttribute(String localName, String uri, String prefix, String value) throws ParseException2 {
        String result = this.first.validateAttribute(localName, uri, prefix, value);
        // When the first handler returns null, the original input is passed through unchanged to
        // the second.
        if (result == null) {
            result = value;
        }
        return this.second.validateAttribute(localName, uri, prefix, result);
    }

    @Override
    public final void validationCompleted(boolean endOfDocument) throws ParseException2 {
        // The first handler runs before the second. If it throws, the second is never updated.
        this.first.validationCompleted(endOfDocument);
        this.second.validationCompleted(endOfDocument);
    }

    @Override
    public final int validateElementAndAttributes() throws ParseException2 {
        int result = this.first.validateElementAndAttributes();
        int result2 = this.second.validateElementAndAttributes();
        return result < result2 ? result : result2;
    }

    @Override
    public final void validateElementStart(String localName, String uri, String prefix) throws ParseException2 {
        this.first.validateElementStart(localName, uri, prefix);
        this.second.validateElementStart(localName, uri, prefix);
    }
}
