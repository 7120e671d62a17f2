package app.codec;

/**
 * Represents a sub-string of some stored input.
 */
final class SubstringCursor
{
	/**
	 * prefix starts null and value is built lazily.
	 */
	public SubstringCursor(String source, String name, int index)
	{
		this.name = name;
		this.source = source;
		this.offset = index;
	}

	protected String prefix;
	protected String name;
	protected String source;
	protected String value;

	/** Index at which the value begins in the string passed to the value methods. */
	protected int offset;

	/**
	 * Lazily builds the value from the given string and caches it.
	 */
	public final String valueFrom(String s)
	{		
		// Once cached, later calls ignore s. The same string must be passed until reset.
		if (this.value == null)
		{
			// An offset of 0 returns s itself instead of a substring.
			this.value = this.offset != 0 ?  s.substring(this.offset) : s;
		}

		return this.value;
	}

	/**
	 * Lazily builds the value from the given string up to endIndex and caches it.
	 */
	public final String valueBetween(String s, int endIndex)
	{
		if (this.value == null)
		{
			// endIndex only matters on the first call; after that the cached value is returned.
			this.value = s.substring(this.offset, endIndex);
		}

		return this.value;
	}

	/**
	 * Reset the instance so that it can be reused.
	 */
	public final void reset(String source, String name, int offset)
	{
		this.name = name;
		this.source = source;
		this.offset = offset;
		// Clearing value makes the next value call rebuild it from the new offset.
		this.prefix = null;
		this.value = null;
	}

	/**
	 * Set the cached value directly.
	 */
	public final void setValue(String s)
	{
		this.value = s;
	}

	/**
	 * Create a segment instance from this cursor.
	 */
	public final EmailAddress toSegment()
	{
		if (this.source == null)
		{
			// Without a source, the prefix decides which EmailAddress constructor is used.
			return this.prefix == null ? new EmailAddress(this.name) : new EmailAddress(this.prefix, this.name);
		}
		else
		{
			// A null prefix is passed on as the empty string.
			String prefixVar = this.prefix == null ? "" : this.prefix;
			return new EmailAddress(prefixVar, this.name, this.source);
		}
	}

	protected final boolean matches(String prefix, String name)
	{
		// name must be non-null. A null prefix matches a stored null or empty prefix, and a
		// non-null prefix needs an equal stored one.
		return (name == this.name || name.equals(this.name)) && ((this.prefix == prefix) || (prefix == null ? (this.prefix == null || this.prefix.length() == 0) : (this.prefix != null && prefix.equals(this.prefix))));
	}
}
