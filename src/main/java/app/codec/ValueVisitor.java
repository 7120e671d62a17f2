package app.codec;

/**
 * Callback over ValueNode trees; visit may fail with ParseException2.
 */
public interface ValueVisitor
{
	public void visit(ValueNode node) throws ParseException2;
	public boolean matches(String ch, String x);
}
