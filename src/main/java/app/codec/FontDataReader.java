/*
 * Adds typed reads on top of DataReader's byte, short and unsigned-short reads from a ByteChannel.
 * Fixed-size records come from consecutive signed shorts: four for a rectangle or a scale, two
 * packed into a long for a pair. Variable-length arrays are prefixed with an unsigned 16-bit
 * count. readLongMatrix reads that count, then that many row lengths, then each row in turn, so
 * the stream must follow the same order.
 */
package app.codec;

final class FontDataReader extends DataReader
{
	FontDataReader(ByteChannel channel)
	{
		super(channel);
	}

	private int[] readIntArray(int count) throws Exception
	{
		int[] values = new int[count];
		for (int i = 0; i < count; i++)
		{
			values[i] = super.readShort();
		}
		return values;
	}

	/**
	 * Each element consumes two shorts, packed by FloatPairUtil in the order read.
	 */
	private long[] readLongArray(int count) throws Exception
	{
		long[] values = new long[count];
		for (int i = 0; i < count; i++)
		{
			short a = super.readShort();
			short b = super.readShort();
			long packed = FloatPairUtil.packFloats(a, b);
			values[i] = packed;
		}
		return values;
	}

	/**
	 * Four bytes are consumed; the fourth is read and not stored.
	 */
	final ArgbColor readColor() throws Exception
	{
		int r = super.readByte() & 255;
		int g = super.readByte() & 255;

		int b = super.readByte() & 255;
		super.readByte();

		return new ArgbColor(r, g, b);
	}

	final FloatRectangle readQuad() throws Exception
	{
		int[] bounds = readIntArray(4);
		FloatRectangle quad = FloatRectangle.ofEdges(bounds[0], bounds[1], bounds[2], bounds[3]);
		return quad;
	}

	/**
	 * The second short read is passed first to FloatBits.pack.
	 */
	final long readTimestamp() throws Exception
	{
		short demand = super.readShort();
		short opt = super.readShort();
		return FloatBits.pack(opt, demand);
	}

	final long[][] readLongMatrix() throws Exception
	{
		// The count lies in 0..65535; a count of zero yields an empty matrix and reads no row
		// lengths.
		int count = super.readUnsignedShort() & 65535;
		long[][] values = new long[count][];
		int[] sizes = readIntArray(count);
		for (int i = 0; i < count; i++)
		{
			values[i] = readLongArray(sizes[i]);
		}
		return values;
	}

	final long[] readLongVector() throws Exception
	{
		int size = super.readUnsignedShort() & 65535;
		long[] values = readLongArray(size);
		return values;
	}

	final int[] readInts(int count) throws Exception
	{
		int[] values = new int[count];
		for (int i = 0; i < count; i++)
		{
			values[i] = super.readShort();
		}
		return values;
	}

	final FloatRectangle readQuadDescending() throws Exception
	{
		int[] bounds = readIntArray(4);
		// Passes the four shorts in reverse order to the constructor, whereas readQuadReversed
		// passes the same reversed order to ofEdges.
		FloatRectangle fr = new FloatRectangle(bounds[3], bounds[2], bounds[1], bounds[0]);
		return fr;
	}

	final FloatRectangle readQuadReversed() throws Exception
	{
		int[] bounds = readIntArray(4);
		FloatRectangle fr = FloatRectangle.ofEdges(bounds[3], bounds[2], bounds[1], bounds[0]);
		return fr;
	}

	final long readDate() throws Exception
	{
		short left = super.readShort();
		short top = super.readShort();
		// Packs top before left, the second short read first, which is the opposite order to
		// readLongArray.
		long packed = FloatPairUtil.packFloats(top, left);
		return packed;
	}

	final String readString(int count, ByteDecoder charSet) throws Exception
	{
		return charSet.decode(super.readBytes(count));
	}

	final ScaleConverter readScale() throws Exception
	{
		short yDenominator = readShort();
		short yNumerator = readShort();
		short xDenominator = readShort();
		short xNumerator = readShort();
		return new ScaleConverter(yDenominator, yNumerator, xDenominator, xNumerator);
	}

	/** The channel read from (= getStream). */
	final ByteChannel getInput()
	{
		return getStream();
	}
}
