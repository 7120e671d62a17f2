/*
 * Declares EMPTY, a shared location whose public and system ids are null and whose line, column
 * and character offset are all -1.
 */
package app.codec;

public abstract interface SourceLocation
  extends TraceElement
{
  public static final SourceLocation EMPTY = new SourceLocation()
  {
    public final String getPublicId()
    {
      return null;
    }
    
    public final int getLineNumber()
    {
      return -1;
    }
    
    public final int getCharacterOffset()
    {
      return -1;
    }
    
    public final String getSystemId()
    {
      return null;
    }
    
    public final int getColumnNumber()
    {
      return -1;
    }
  };
}
