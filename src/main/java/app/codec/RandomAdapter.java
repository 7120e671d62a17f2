/*
 * Adapts a ByteRandomSource to RandomSource by forwarding each nextBytes call to it.
 */
package app.codec;

final class RandomAdapter implements RandomSource {
	
	private ByteRandomSource random;

	RandomAdapter(ByteRandomSource random) {
		this.random = random;
	}

	@Override
	public final void nextBytes(byte[] buff) {
		random.nextBytes(buff);
	}

}
