package app.codec;

/**
 * Forwards each call unchanged to the wrapped source and keeps no state of its own.
 */
public final class StreamAdapter implements StreamCodec {
	private DataCodec2 source;

	public StreamAdapter(DataCodec2 source) {
		super();
		this.source = source;
	}

	@Override
	public final int update(byte[] data) {
		return this.source.read(data);
	}

	@Override
	public final void init(byte[] data) {
		// Replaces the source's filter with one over the given bytes.
		this.source.setFilter(new ByteData(data));
	}

	@Override
	public final void write(byte[] b, int length) {
		this.source.write(b, length);
	}

	@Override
	public final int getRemaining() {
		return this.source.getLength();
	}
}
