package app.codec;

/**
 * Wraps a DataReader and adds byte-order-swapped reads on top of it.
 */
public final class InputReader
{
	private DataReader source;

	public InputReader(ByteChannel input)
	{
		source = new DataReader(input);
	}

	public final int readInto(byte[] buffer, int offset, int count) throws Exception
	{
		return source.read(buffer, offset, count);
	}

	public final byte[] readBytes(int length) throws Exception
	{
		return source.readBytes(length);
	}

	public final char[] readChars(int length) throws Exception
	{
		char[] buffer = new char[length];

		for (int i = 0; i < length; i++)
		{
			// Each byte becomes one char in 0..255. No charset decoding is done.
			buffer[i] = (char)(source.readNextByte() & 0xFF);
		}

		return buffer;
	}

	/** Read a two-byte integer and swap its byte order. */
	public final short readShortBE() throws Exception
	{
		short value = source.readShortRaw();

		value = BitUtils.swapShortEndian(value);

		return value;
	}

	/** Read a two-byte integer and reverse its byte order. */
	public final short readShort() throws Exception
	{
		short value = source.readShort();
		value = BitUtils.reverseShortBytes(value);

		return value;
	}

	/** Read a four-byte integer and reverse its byte order. */
	public final int readInt32() throws Exception
	{
		int value = source.readRawInt();

		value = BitUtils.reverseUnsignedInt(value);

		return value;
	}

	/** Read a four-byte integer and reverse its byte order. */
	public final int readInt() throws Exception
	{
		int value = source.readInt();

		value = BitUtils.reverseIntBytes(value);

		return value;
	}

	/** Read an eight-byte integer and reverse its byte order. */
	public final long readLong() throws Exception
	{
		long value = source.readInt64();

		value = BitUtils.reverseLongBytes(value);

		return value;
	}


	/**
	 * Read a three-byte integer in big-endian order.
	 */
	public final int readInt24() throws Exception
	{
		// Bytes 0x01 0x02 0x03 give 1*65536 + 2*256 + 3 = 66051. Every byte is masked, so the
		// result is always 0..16777215 and never negative.
		byte[] values = source.readBytes(3);

		int multiplier = 1;
		int sum = 0;

		// big endian
		for (int i = 2; i >= 0; i--)
		{
			// The last byte is weighted 1 and the first 65536.
			sum += (0xFF & values[i]) * multiplier;
			multiplier <<= 8;
		}

		return sum;
	}
	
	public final byte readByte() throws Exception
	{
		return source.readByte();
	}

	/** Read a single byte from the reader. */
	public final byte readNextByte() throws Exception
	{
		return source.readNextByte();
	}

	/** Return the stream this reader operates on. */
	public final ByteChannel getStream()
	{
		return source.getStream();
	}
}
