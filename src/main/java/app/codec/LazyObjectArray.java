package app.codec;

public final class LazyObjectArray extends
AbstractTokenizer
{
  private SizedFont source;

  public LazyObjectArray(String lines, SizedFont ctx)
  {
    super(lines);
    source = ctx;
  }

  /**
   * The code point is ignored; this always returns the source font's TrueType font.
   */
  @Override
  protected final FontFile findFont(int codePoint)
  {
    return source.getTrueTypeFont();
  }
}
