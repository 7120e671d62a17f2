package app.codec;

/**
 * Represents a sub-string of some stored input.
 */
final class SubstringCursor
{
	/**
	 * uri starts null and value is built lazily.
	 */
	public SubstringCursor(String prefix, String name, int index)
	{
		this.name = name;
		this.prefix = prefix;
		this.offset = index;
	}

	protected String uri;
	protected String name;
	protected String prefix;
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
	public final void reset(String prefix, String name, int offset)
	{
		this.name = name;
		this.prefix = prefix;
		this.offset = offset;
		// Clearing value makes the next value call rebuild it from the new offset.
		this.uri = null;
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
		if (this.prefix == null)
		{
			// Without a prefix, the uri decides which EmailAddress constructor is used.
			return this.uri == null ? new EmailAddress(this.name) : new EmailAddress(this.uri, this.name);
		}
		else
		{
			// A null uri is passed on as the empty string.
			String uriVar = this.uri == null ? "" : this.uri;
			return new EmailAddress(uriVar, this.name, this.prefix);
		}
	}

	protected final boolean matches(String uri, String name)
	{
		// name must be non-null. A null uri matches a stored null or empty uri, and a
		// non-null uri needs an equal stored one.
		return (name == this.name || name.equals(this.name)) && ((this.uri == uri) || (uri == null ? (this.uri == null || this.uri.length() == 0) : (this.uri != null && uri.equals(this.uri))));
	}
}
