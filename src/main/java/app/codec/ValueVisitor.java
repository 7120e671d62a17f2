package app.codec;

/**
 * Adds declared default attributes to an element's attributes; visit may fail with ParseException2.
 */
public interface ValueVisitor
{
	public void visit(AttributeSink node) throws ParseException2;
	public boolean matches(String ch, String x);
}
