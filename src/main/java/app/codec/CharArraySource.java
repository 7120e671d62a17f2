/*
 * Wraps an in-memory char array as a schema resource. resolveChild serves the whole array through
 * a reader, and getReplacementText turns it into a String on first use. The resource reports no
 * public id, system id or notation name, is not valid, and is complete.
 */
package app.codec;

import java.net.URL;

public final class CharArraySource extends SchemaResource
{
	final char[] fragment;
	
	String fragmentBuffer = null;

	protected final TraceElement subtree;
	
	public CharArraySource (TraceElement parent, String name, URL uri, char[] fragment, TraceElement subtree)
	{
		super (parent, name, uri);
		this.fragment = fragment;
		this.subtree = subtree;
	}

	public static CharArraySource create(String name, char[] fragment) {
		// The same empty location serves as both parent and subtree, and the URI is left null.
		final TraceElement root = SourceLocation.EMPTY;
		return new CharArraySource(root, name, null, fragment, root);
	}

	@Override
	public final InputSource resolveChild(InputSource locator, ObjectResolver resolver, BufferPool pool, int version) {
		// The reader spans the full array length; the resolver, pool and version arguments are not
		// consulted.
		return CharArrayReaders.create(locator, this.label, this.fragment, this.fragment.length, this.subtree);
	}

	@Override
	public final String getReplacementText() {
		// The String is cached after the first call, so later changes to the array are not
		// reflected.
		if (fragmentBuffer == null) {
			fragmentBuffer = (fragment.length == 0) ? "" : new String(fragment);
		}
		return fragmentBuffer;
	}

	@Override
	public final String getPublicId() {
		return null;
	}

	@Override
	public final String getSystemId() {
		return null;
	}

	@Override
	public final String getNotationName() {
		return null;
	}

	@Override
	public final boolean isValid() {
		return false;
	}

	@Override
	public final boolean isComplete() {
		return true;
	}

}
