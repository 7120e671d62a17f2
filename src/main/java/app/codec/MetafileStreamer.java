/*
 * Collects data chunks embedded in metafile records into one byte array. renderToBytes drives the
 * record loop, and executeRecord appends each matching chunk and updates the completion flag.
 * close releases the buffer, so renderToBytes must read the bytes before the finally block closes
 * it.
 */
package app.codec;

final class MetafileStreamer extends WmfRecordReader implements BitSink
{
	private ByteBuffer2 output2 = new ByteBuffer2();
	private boolean complete;
	private int recordIndex;

	private MetafileStreamer(MetafileReader input)
	{
		super(input, new ParserOptions(null));
	}

	public static byte[] renderToBytes(MetafileReader input) throws Exception
	{
		MetafileStreamer renderer = new MetafileStreamer(input);
		try
		{
			renderer.process(false, true);
			byte[] bytes = renderer.output2.toByteArray();
			// An incomplete or empty collection yields null rather than partial bytes.
			if (!renderer.complete || bytes.length <= 0)
				bytes = null;
			return bytes;
		}
		finally
		{
			renderer.close();
		}
	}

	@Override
	protected final boolean executeRecord() throws Exception
	{
		if (this.getRecordHeader().getType() != 1574)
			return false;

		if (this.getInput().readUnsignedShort() != 15)
			return false;
		this.getInput().readShort();

		// Only records carrying the expected signature and version hold a data chunk.
		int i = this.getInput().readInt();
		int j = this.getInput().readInt();
		int k = this.getInput().readInt();
		if (i != 1128680791 || j != 1 || k != 65536)
			return false;

		this.getInput().readShort();
		this.getInput().readInt();
		int m = this.getInput().readInt();
		int n = this.getInput().readInt();
		int cc = this.getInput().readInt();
		int length = this.getInput().readInt();

		byte[] bytes = this.getInput().readBytes(n);
		this.output2.write(bytes, 0, bytes.length);
		this.recordIndex++;

		// For example, take two chunks of 100 and 50 bytes with a declared total of 150. The first
		// call returns true. The second sets complete if m is 2 and cc is 0, then returns false.
		this.complete = (length == this.output2.size() && cc == 0 && m == this.recordIndex);
		return this.output2.size() < length;
	}

	@Override
	public final void close()
	{
		if (this.output2 != null)
		{
			this.output2.close();
			this.output2 = null;
		}
	}
}
