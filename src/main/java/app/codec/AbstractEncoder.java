/*
 * Holds settings for an encoder built on a DocumentSource: two label strings, a description,
 * flags, a level from 0 to 100 and a callback. Each one has a final getter and setter. The
 * constructor builds a ParseOptions from the source, and setBuffer can replace it later.
 */
package app.codec;

public abstract class AbstractEncoder extends ValueHolder implements Labeled2
{
	public final void setLabel(String identifier)
	{
		this.identifier = identifier;
	}

	public final void setLevel(int value)
	{
		// Accepts 0 through 100 inclusive. A value of -1 or 101 throws, and the stored level
		// (default 95) is left unchanged.
		if (value < 0 || value > 100)
		{
			throw new IllegalArgumentException("value");
		}

		this.level = value;
	}

	public final Callback getMode()
	{
		// setMode accepts null, so a null mode is replaced by the shared default on the next read
		// and getMode never returns null.
		if (mode == null)
		{
			mode = DefaultCallback.INSTANCE;
		}

		return mode;
	}

	public final boolean isStrict()
	{
		return strict;
	}

	public final void setEnabled(boolean b)
	{
		this.enabled = b;
	}

	public final DocumentSource getSource()
	{
		return source;
	}

	public final String getLabel3()
	{
		return label;
	}

	public final ParseOptions getBuffer()
	{
		return buffer;
	}

	public final void setTagged(boolean b)
	{
		this.tagged = b;
	}

	public final void setStrict(boolean b)
	{
		this.strict = b;
	}

	public final void setBuffer(ParseOptions val)
	{
		this.buffer = val;
	}

	public final int getLevel()
	{
		return level;
	}

	public final String getLabel()
	{
		return identifier;
	}

	public final void setMode(Callback mode)
	{
		this.mode = mode;
	}

	public final void setDescription(String label)
	{
		this.description = label;
	}

	public final String getDescription()
	{
		return description;
	}

	public final void setLabel3(String label)
	{
		this.label = label;
	}

	public final boolean isTagged()
	{
		return tagged;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	protected AbstractEncoder(DocumentSource source)
	{
		this.source = source;
		this.buffer = new ParseOptions(source);
	}

	private boolean enabled = true;
	/**
	 * Set and read through setLabel/getLabel, kept apart from label, which setLabel3/getLabel3
	 * use.
	 */
	private String identifier;
	private int level = 95;
	private Callback mode = DefaultCallback.INSTANCE;
	private boolean strict;
	private DocumentSource source;
	private String label;
	private ParseOptions buffer;
	private boolean tagged;
	private String description;
}
