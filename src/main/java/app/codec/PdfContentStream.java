/*
 * Content is appended into an in-memory buffer through a PdfContentWriter, and writeContent later
 * emits it as a PDF stream: the dictionary with a /Length reference and an optional filter, then
 * the buffered bytes through the wrapped channel. The byte count written is stored in a
 * FontStreamWriter, which afterWrite outputs after the object. Buffers are replaced after every
 * writeContent, so content must be appended again before each output.
 */
package app.codec;

/**
 * PDF stream object whose content is collected in a buffer and written,
 * filtered and possibly encrypted, when the object is output.
 */
public class PdfContentStream extends PdfObject
{
	private PdfContentWriter output;
	private ByteBuffer2 contentBuffer;
	private FontStreamWriter encodedStream;

	public PdfContentStream(FormFieldContext ufc) throws Exception
	{
		super(ufc);

		// Creates the buffer and the writer over it, so the append methods work right after
		// construction.
		resetBuffers();
	}

	private void resetBuffers() throws Exception
	{
		ByteBuffer2 buff = new ByteBuffer2();
		contentBuffer = buff;
		output = new PdfContentWriter(buff);
	} 

	@Override
	protected void afterWrite(final Codec dict) throws Exception
	{
		// encodedStream is only assigned in writeContent, so this hook relies on writeContent
		// having run first.
		encodedStream.write(dict);
	}

	final void writeEntry(final String key, final String name) throws Exception
	{
		output.writeNameText(key, name);
		output.writeSpace();
	}

	final ByteChannel getContent()
	{
		return contentBuffer;
	}

	@Override
	protected final void writeContent(final PdfContentWriter osc) throws Exception
	{
		try
		{
			prepare();
			osc.beginDictionary();
			encodedStream = new FontStreamWriter(getDocument());
			writeHeader(osc);
			// The length is written as a reference because the encoded size is known only after
			// the copy below.
			osc.writeNamedText("/Length", encodedStream.getReference());
	
			PdfFilter filt = chooseFilter();
			if (filt != null)
				filt.writeTo(osc);
			osc.endDictionary();
			osc.writeLine("stream");
	
			// the content is compressed first and then encrypted
			ByteChannel output = osc.getOutput();
			DataCodec mm = getParent();
			if (mm != null) {
				output = mm.createDecoder(output);
			}
	
			if (filt != null) {
				output = filt.encode(output);
			}
	
			// save start offset
			long start = output.getPosition();
			output.write(contentBuffer.getBuffer(),0,(int)contentBuffer.getPosition());
			// The length is the position change of the wrapped channel, measured around the single
			// copy of the buffered bytes.
			encodedStream.setLength((int)(output.getPosition()-start));
	
			osc.writeNewLine();
			osc.writeRawString("endstream");
		}
		finally
		{
			// Runs even when writing fails, so later appends always start in an empty buffer.
			resetBuffers();
		}
	}

	final void appendBytes(final byte[] contents, final int length) throws Exception
	{
		output.writeBytes(contents, length);
	}


	final void appendAllBytes(final byte[] contents) throws Exception
	{
		appendBytes(contents, contents.length);
	}

	final void writeByte(final byte byte_val) throws Exception
	{
		output.writeRawByte(byte_val);
	}

	final void writeRaw(final String text) throws Exception
	{
		output.writeRawString(text);
	}

	final void writeToken(final String text) throws Exception
	{
		output.writeNameSpace(text);
	}

	final void writeFloats(final float[] numbers) throws Exception
	{
		output.writeFloatArray(numbers);
	}

	final void writeLong(final long coord) throws Exception
	{
		// The low 32 bits are read as float bits and the high half is unpacked separately, giving
		// two space-separated numbers.
		output.writeFloat(Float.intBitsToFloat((int) coord));
		output.writeSpace();
		output.writeFloat(FloatPairUtil.unpackHigh(coord));
	}

	final void writeRef(final String text1, final String text2, final String text3) throws Exception
	{
		output.writeRawFormatted(text1, text2, text3);
		output.writeSpace();
	}

	/**
	 * @return a PdfFilter object or null if there is no filter (or none needed)
	 */
	PdfFilter chooseFilter() throws Exception
	{
		// For example, a 150-byte buffer returns null whatever the setting; at 200 bytes the
		// setting decides.
		if (contentBuffer.getPosition() < 200L) {
			// small streams are not compressed
			return (null);
		}
		switch(getDocument().getSettings().getTextCompression()) {
		case 0: // no filter
			return (null);
		case 1:
			return (new RunLengthDecodeFilter());
		case 2:
			return (new LzwDecodeFilter());
		case 3:
			return (new FlateFilter());
		}
		// Setting values other than 0 to 3 reach this line.
		throw new IllegalStateException("Unknown text compression filter type.");
	}

	final void writeMatrixOperator(final AffineTransform matrix, final String operator) throws Exception
	{
		output.writeTransform(matrix);
		output.writeSpace();
		output.writeRawString(operator);
		output.writeSpace();
	}

	final PdfContentWriter getOutput()
	{
		return output;
	}

	/**
	 * Hook for writing further dictionary entries before the length entry.
	 */
	void writeHeader(PdfContentWriter osc) throws Exception
	{}

	/**
	 * Hook called before the stream is written.
	 */
	protected void prepare() throws Exception
	{}

}
