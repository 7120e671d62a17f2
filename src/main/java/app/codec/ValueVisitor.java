package app.codec;

/**
 * Adds declared default attributes to an element's attributes; addDefaultAttributes may fail with
 * ParseException2.
 */
public interface ValueVisitor
{
	public void addDefaultAttributes(AttributeSink node) throws ParseException2;
	public boolean hasAttributeDefaults(String prefix, String localName);
}
