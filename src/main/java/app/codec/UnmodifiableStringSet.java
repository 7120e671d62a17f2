/*
 * Read-only set view over a StringKeyMap's keys: contains and iterator delegate to the map, and
 * add always throws.
 */
package app.codec;

import java.util.Iterator;

final class UnmodifiableStringSet implements IndexedSet
{

	private StringKeyMap source;

	UnmodifiableStringSet(StringKeyMap source)
	{
		this.source = source;
	}

	@Override
	public final boolean add(Object obj)
	{
		throw new UnsupportedOperationException("WrapperSet collection cannot be modified.");
	}

	@Override
	public final boolean contains(Object obj)
	{
		// A non-String argument throws ClassCastException.
		return source.containsKey((String) obj);
	}

	@Override
	public final Iterator iterator()
	{
		return source.keys().iterator();
	}
}
