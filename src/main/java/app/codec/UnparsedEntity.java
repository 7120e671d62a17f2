package app.codec;

import java.net.URL;

public final class UnparsedEntity extends UrlBackedEntry {
	final String notationName;

	public UnparsedEntity(TraceElement location, String name, URL context, String publicId, String systemId, String notationName) {
		super(location, name, context, publicId, systemId);
		this.notationName = notationName;
	}

	@Override
	public final InputSource resolveChild(InputSource parent, ObjectResolver resolver, BufferPool parseContext, int version) {
		// Unparsed entities are only referenced by name and never read as input, so callers must
		// check isComplete before asking for a source.
		throw new IllegalStateException("Internal error: resolveChild() called for unparsed (external) entity.");
	}

	@Override
	public final String getNotationName() {
		return this.notationName;
	}

	@Override
	public final boolean isComplete() {
		return false;
	}
}
