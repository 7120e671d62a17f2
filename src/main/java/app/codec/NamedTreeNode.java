package app.codec;

/**
 * Adds no state or behaviour and passes name and element straight to ParseException2.
 */
public final class NamedTreeNode extends ParseException2
{
	public NamedTreeNode(final String name, final TraceElement element)
	{
		super(name, element);
	}
}
