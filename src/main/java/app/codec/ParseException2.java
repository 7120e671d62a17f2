package app.codec;

/*
 * ParseException
 */
public class ParseException2 extends java.lang.Exception
{
  protected Throwable cause;
  protected TraceElement location;

  public final TraceElement getLocation()
  {
    return location;
  }

  /**
   * Keeps the location so getLocation can return it; the message is prefixed with its line and
   * column numbers.
   */
  public ParseException2(String message, TraceElement location)
  {
    super("ParseError at [row,col]:[" + location.getLineNumber() + "," + location.getColumnNumber() + "]\n" + "Message: " + message);
    this.location = location;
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
