/*
 * Base for chained input sources. Each source keeps its parent, a system id and a start and end
 * offset range, while subclasses do the reading, location and encoding work. A caller sets the
 * range through initInput, which then lets the subclass start on the scanner. isInChain walks up
 * the parent links, so a source can tell whether a system id is already open further up the
 * nesting.
 */
package app.codec;

import java.io.IOException;
import java.net.URL;

public abstract class InputSource
{
  protected final InputSource mParent;

  protected int mStartOffset = 0;

  protected int mEndOffset;

  protected final String mSystemId;


  protected InputSource(InputSource parent, String sysId)
  {
    mParent = parent;
    mSystemId = sysId;
  }


  public abstract void close() throws IOException;


  protected abstract SourceLocation createLocation();


  protected abstract void doStart(NameScanner scanner);


  public abstract void finish(NameScanner scanner);


  public abstract String getEncoding();


  public final int getEndPosition()
  {
    return mEndOffset;
  }


  public final InputSource getParent()
  {
    return mParent;
  }


  /**
   * Offsets are stored before doStart runs, so the subclass can already read them while it starts.
   */
  public final void initInput(NameScanner scanner, int startOffset, int endOffset)
  {
    mStartOffset = startOffset;
    mEndOffset = endOffset;
    doStart(scanner);
  }


  public final int getStartPosition()
  {
    return mStartOffset;
  }


  public abstract URL getURL() throws IOException;


  public final String getSystemId()
  {
    return mSystemId;
  }


  public abstract boolean hasMore();


  public final boolean isInChain(String sysId)
  {
    // A null sysId returns false without walking the chain; only the very same String object
    // counts as a match, so an equal but distinct string is not found.
    if (sysId != null)
    {
      for (InputSource input = this; input != null; input = input.mParent)
      {
        // Initial match is simple check for object identity
        if ((sysId == input.mSystemId))
        {
          return true;
        }
      }
    }
    return false;
  }


  public abstract void reset(NameScanner scanner);


  public abstract boolean readMore(NameScanner scanner, int count) throws IOException,
                                                                              ParseException2;


  public abstract int readInto(NameScanner scanner) throws IOException, ParseException2;


  public abstract SourceLocation subSource(long offset, int row, int column);


  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(80);
    sb.append("<WstxInputSource [class ");
    sb.append(getClass().toString());
    sb.append("]; systemId: ");
    sb.append(mSystemId);
    sb.append(", source: ");
    // A failing getURL does not abort toString; its message is written in place of the source.
    try
    {
      sb.append(getURL().toString());
    }
    catch (IOException ioe)
    {
      sb.append("[ERROR: " + ioe.getMessage() + "]");
    }
    sb.append('>');
    return sb.toString();
  }

}
