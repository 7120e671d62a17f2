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
   * The index is ignored; this always returns the source font's TrueType font.
   */
  @Override
  protected final FontFile findRule(int index)
  {
    return source.getTrueTypeFont();
  }
}
