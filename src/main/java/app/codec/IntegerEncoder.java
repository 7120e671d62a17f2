/*
 * Writes small signed values as bit codes to a BitOutputStream over the given buffer. A second
 * call to close does nothing.
 */
package app.codec;

final class IntegerEncoder implements BitSink
{
	IntegerEncoder(ByteBuffer2 out)
	  throws Exception
	{
		writer = new BitOutputStream(out, false);
	}

	final void flush()
	  throws Exception
	{
		writer.flushPartialByte();
	}

	public final void close()
	  throws Exception
	{
		if (!closed)
		{
			writer.close();
			closed = true;
		}
	}

	final int writeBits(short val)
	  throws Exception
	{
		int num = (int) val;

		// Zero is a single 0 bit. Any other value is |v| one bits, a 0, then a sign bit, so -2
		// writes 1,1,0,1 and returns 4.
		if (num == 0)
		{
			writer.writeBit(false);
			return 1;
		}

		boolean neg = (val < 0);
		if (neg)
		{
			num = -num;
		}
		int lw;

		for (lw = 0; lw < num; lw++)
		{
			writer.writeBit(true);
		}
		writer.writeBit(false);
		writer.writeBit(neg);

		return num + 2;
	}

	private BitOutputStream writer;
	private boolean closed;
}
