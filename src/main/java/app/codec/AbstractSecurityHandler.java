/*
 * Declares the validation callbacks a concrete handler supplies: element starts and ends,
 * attribute values given either as a string or as a character range, a combined
 * element-and-attributes check, and a completion signal that says whether the end of the document
 * was reached.
 */
package app.codec;

/**
 * Every operation, including validateElementAndAttributes, may throw ParseException2, so callers must handle it on
 * each call.
 */
public abstract class AbstractSecurityHandler
{
    protected AbstractSecurityHandler() {
    }
    
    /**
     * The value is the characters of valueChars from start to end, so the caller can pass a value
     * without building a String.
     */
    public abstract String validateAttribute(final String localName, final String uri, final String prefix, final char[] valueChars, final int start, final int end) throws ParseException2;
    
    public abstract int validateElementEnd(final String localName, final String uri, final String prefix) throws ParseException2;
    
    public abstract String validateAttribute(final String localName, final String uri, final String prefix, final String value) throws ParseException2;
    
    public abstract void validationCompleted(final boolean endOfDocument) throws ParseException2;
    
    public abstract int validateElementAndAttributes() throws ParseException2;
    
    public abstract void validateElementStart(final String localName, final String uri, final String prefix) throws ParseException2;
}
