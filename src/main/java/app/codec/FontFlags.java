/*
 * Integer style constants that act as bit flags, where 3 combines bold (1) and italic (2).
 */
package app.codec;

public final class FontFlags
{
    public static final int BOLD;
    public static final int BOLD_ITALIC;
    public static final int ITALIC;
    private static final int[] VALUES;
    
    static {
        BOLD = 1;
        BOLD_ITALIC = 3;
        ITALIC = 2;
        VALUES = new int[] { FontFlags.BOLD, FontFlags.ITALIC, FontFlags.BOLD_ITALIC };
    }
    
    public static int[] allValues() {
        // Returns a copy so callers cannot change the shared table. The order is bold, italic,
        // bold italic, and no zero value is included.
        return FontFlags.VALUES.clone();
    }
    
    protected FontFlags() {
    }
}
