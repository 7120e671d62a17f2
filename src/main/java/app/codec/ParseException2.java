package app.codec;

/*
 * ParseException
 */
public class ParseException2 extends java.lang.Exception
{
  protected Throwable cause;
  protected TraceElement parser;

  public final TraceElement getParser()
  {
    return parser;
  }

  /**
   * Keeps the element so getParser can return it; the message is prefixed with the element's line
   * number and flags.
   */
  public ParseException2(String s, TraceElement o)
  {
    super("ParseError at [row,col]:[" + o.getLineNumber() + "," + o.getColumnNumber() + "]\n" + "Message: " + s);
    this.parser = o;
  }

  public ParseException2(String s)
  {
    super(s);
  }

  /**
   * The message stays empty; the cause is kept as the standard cause too.
   */
  public ParseException2(Throwable o)
  {
    initCause(o);
    this.cause = o;
  }

  public ParseException2(String s, Throwable o)
  {
    super(s, o);
    this.cause = o;
  }

}
