package app.codec;

/**
 * Every operation, including getKeyLength, may throw ParseException2, so callers must handle it on
 * each call.
 */
public abstract class AbstractSecurityHandler
{
    protected AbstractSecurityHandler() {
    }
    
    public abstract String encodeChars(final String p0, final String p1, final String p2, final char[] p3, final int p4, final int p5) throws ParseException2;
    
    public abstract int getRevision(final String p0, final String p1, final String p2) throws ParseException2;
    
    public abstract String buildPassword(final String p0, final String p1, final String p2, final String p3) throws ParseException2;
    
    public abstract void setEncryptMetadata(final boolean p0) throws ParseException2;
    
    public abstract int getKeyLength() throws ParseException2;
    
    public abstract void storeKey(final String p0, final String p1, final String p2) throws ParseException2;
}
