package app.codec;

final class ScaleUtil
{
	/**
	 * Copies the array, replacing its first two bytes with the header in big-endian order.
	 */
	static byte[]
		withHeaderShort(byte[] heap, short header)
	{
		// heap must hold at least two bytes. Header 0x1234 gives 0x12, 0x34.
		byte[] dataStream = new byte[heap.length];
		
		int a0 = header & 0xffff;
		dataStream[0] = (byte)(a0 >>> 8);
		dataStream[1] = (byte)(a0      );
		
		System.arraycopy(heap, 2, dataStream, 2, heap.length - 2);
		return dataStream;
	}

	/**
	 * Scales the low byte of the bundle by the factor and divides by the unsigned size,
	 * rounding to nearest at each step.
	 */
	static int scaleLength(ByteBundle bundle, ShortPair dpi, short size)
	{
		int numer = (bundle.first & 0xff) * 0x40 * dpi.first;
		final int denom = size & 0xffff;
		// Example: first 10, advance 96, size 48: 61440, then 1280, then 20. Size 0 throws.
		numer += denom / 2;
		numer /= denom;
		numer += 32;
		numer /= 64;
		return numer;
	}
}
