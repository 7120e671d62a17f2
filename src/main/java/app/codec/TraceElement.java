package app.codec;

/**
 * Accessors for a position in an XML input. No method here changes state.
 */
public interface TraceElement
{
    public String getPublicId();
   
    public int getLineNumber();
    
    public int getCharacterOffset();
  
    public String getSystemId();
   
    public int getColumnNumber();
}
