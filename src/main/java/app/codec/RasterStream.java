/*
 * Content stream that turns the integer values of the filter's SparseArray2 into a packed bit
 * string and appends the bytes.
 */
package app.codec;

final class RasterStream extends PdfContentStream
{
	private FilterBase filter;

	public RasterStream(FormFieldContext owner, FilterBase stream) throws Exception 
	{
		super(owner);
		filter = stream;
	}

	// writes one bit per key up to the largest one, set where the key is used
	public final void build() throws Exception
	{
		SparseArray2 fonts = filter.createWriter();
		// Using the values as keys removes duplicates and sorts them, so the last key is the
		// largest.
		SparseArray2 updatedFonts = new SparseArray2(fonts.getCount());
		for (int i = 0; i < fonts.getCount(); ++i)
			updatedFonts.set((Integer)(fonts.valueAt(i)), 0);

		// With keys 0, 3 and 9 this is 10 bits, which fill 2 bytes; an empty filter makes keyAt
		// throw.
		int dataLength = updatedFonts.keyAt(updatedFonts.getCount() - 1) + 1;

		byte[] buffer = new byte[MathUtils.ceilDiv(dataLength, 8)];
		BitWriter2 writer = new BitWriter2(buffer);

		for (int i = 0; i < dataLength; ++i)
		{
			if (updatedFonts.containsKey(i))
				writer.accumulate();
			writer.shift();
		}

		writer.finishByte();

		super.appendAllBytes(buffer);
	}
}
