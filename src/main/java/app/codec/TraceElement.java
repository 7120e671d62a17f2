package app.codec;

/**
 * Accessors for one trace entry. No method here changes state.
 */
public interface TraceElement
{
    public String getMethodName();
   
    public int getLineNumber();
    
    public int getDepth();
  
    public String getFileName();
   
    public int getFlags();
}
