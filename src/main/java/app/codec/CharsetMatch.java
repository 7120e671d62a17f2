/*
 * Holds one charset detection result: a confidence value, charset name and language, plus the
 * detector's raw bytes when the detector had no input stream. Matches are ordered by confidence
 * alone, so an ascending sort puts the lowest confidence first.
 */
package app.codec;

public class CharsetMatch implements Comparable
{

  // private data members ...................................................

  private ByteChannel sourceInfo;
  private int confidenceValue;
  private String language;
  private String charsetName;
  private byte[] rawBytes;
  private int rawLength;

  public final String getLanguage()
  {
    return language;
  }

  @Override
  public int compareTo(Object obj)
  {
    // A null argument passes the cast and is caught by the check below, while an object of another
    // class throws ClassCastException here.
    CharsetMatch other = (CharsetMatch) obj;

    if(other == null)
    {
      throw new IllegalArgumentException(
        "object is not a CharsetMatch");
    }

    int rc = 0;

    if(this.confidenceValue > other.confidenceValue)
    {
      rc = 1;
    }
    else if(this.confidenceValue < other.confidenceValue)
    {
      rc = -1;
    }

    return rc;
  }

  public final String getCharsetName()
  {
    return charsetName;
  }

  CharsetMatch(CharsetDetector ctx, int confidence, String label,
    String language)
  {
    confidenceValue = confidence;

    // Raw bytes and their length are copied only when the detector has no input stream.
    if(ctx.getInputStream() == null)
    {
      rawBytes = ctx.getRawBytes();
      rawLength = ctx.getRawLength();
    }

    sourceInfo = ctx.getInputStream();
    charsetName = label;
    this.language = language;
  }

  CharsetMatch(CharsetDetector ctx, ImageEncoder rec,
    int confidence)
  {
    this.confidenceValue = confidence;

    if(ctx.getInputStream() == null)
    {
      rawBytes = ctx.getRawBytes();
      rawLength = ctx.getRawLength();
    }

    sourceInfo = ctx.getInputStream();
    charsetName = rec.getLabel();
    language = rec.getLanguage();
  }
}
