/*
 * Forwards each StreamCodec call unchanged to a wrapped DataCodec2; the only change is that init
 * wraps the key bytes in a ByteData.
 */
package app.codec;

public final class StreamAdapter implements StreamCodec {
	private DataCodec2 source;

	public StreamAdapter(DataCodec2 source) {
		super();
		this.source = source;
	}

	@Override
	public final int doFinal(byte[] data) {
		return this.source.doFinal(data);
	}

	@Override
	public final void init(byte[] data) {
		// Sets the given bytes as the key.
		this.source.init(new ByteData(data));
	}

	@Override
	public final void write(byte[] b, int length) {
		this.source.write(b, length);
	}

	@Override
	public final int getMacSize() {
		return this.source.getMacSize();
	}
}
