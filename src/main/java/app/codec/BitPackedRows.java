/*
 * Copies packed pixel rows from a stream into an output buffer, either the whole image or a
 * byte-aligned sub-region. saveBounds picks the mode, stashing the full bounds and narrowing x, y,
 * width and height to the active region; unpack then reads that region row by row, and
 * restoreBounds puts the full bounds back, so the three calls run in that order.
 */
package app.codec;

public final class BitPackedRows extends AbstractUnpacker
{
	private int savedLeft;
	private int savedRight;
	private int savedTop;
	private int savedBottom;
	private boolean rowsSaved = false;

	@Override
	public final void unpack(byte[] output, int outOffset, int bitsPerPixel, int rowStride)
		throws Exception
	{
		if (rowsSaved)
		{
			int newRowSize = (activeWidth * bitsPerPixel + 7) / 8;
			int oldRowSize = (savedTop * bitsPerPixel + 7) / 8;
			// Bytes to step over after each region row; e.g. at 8 bits per pixel with a stored
			// width of 100 and an active width of 40, rows are 100 and 40 bytes long, so skip is
			// 60.
			int skip = oldRowSize - newRowSize;

			long startPos = offset;
			int localY = activeY - savedLeft;
			int localX = activeX - savedBottom;
			int bitOffset = localX * bitsPerPixel;
			// Region origin within the stored image: whole stored rows down, then the byte holding
			// its first pixel, which saveBounds only allows on a byte boundary.
			startPos += (long) (localY * oldRowSize + bitOffset / 8);
			stream.setPosition(startPos);
			int i = 0;
			int last = activeHeight - 1;
			while (i < activeHeight)
			{
				stream.read(output, outOffset, newRowSize);
				outOffset += rowStride;

				if (i != last)
				{
					// jump over the part of the stored row outside the region
					long cPos = stream.getPosition();
					cPos += (long) skip;
					stream.setPosition(cPos);
				}
				i++;
			}
		}
		else
		{
			long startPos = offset;
			stream.setPosition(startPos);
			int rowSize = (width * bitsPerPixel + 7) / 8;

			// When rows already sit at the output stride, the whole image is one contiguous read.
			if (rowSize == rowStride)
			{
				int totalSize = rowSize * height;
				reader.readFully(output, outOffset, totalSize);
			}
			else
			{
				int i = 0;
				while (i < height)
				{
					reader.readFully(output, outOffset, rowSize);
					outOffset += rowStride;
					i += 1;
				}
			}
		}
	}

	@Override
	public final void saveBounds()
	{
		int bppShift_1;
		int num2;
		int i = 0;
		int result = 0;
		while (i < bitsPerSample.length)
		{
			result += bitsPerSample[i];
			i++;
		}
		
		bppShift_1 = result;
		// Bit position of the region's left edge within a row, modulo 8; e.g. 4 bits per pixel and
		// a shift of 3 pixels gives 12 % 8 = 4, so the full image is read instead.
		num2 = (activeX - x) * bppShift_1 % 8;
		int dimTemp = activeWidth;
		
		boolean prevRetractLeft = dimTemp != width || activeHeight != height;

		// a sub-region is only read when it differs and starts on a byte boundary
		if ((activeX != x || activeY != y || prevRetractLeft) && num2 == 0)
		{
			rowsSaved = true;
			savedBottom = x;
			savedLeft = y;
			savedTop = width;
			savedRight = height;
			x = activeX;
			y = activeY;
			width = activeWidth;
			height = activeHeight;
		}
		else
		{
			rowsSaved = false;
		}
		super.saveBounds();
	}

	@Override
	public final void restoreBounds() throws Exception
	{
		super.restoreBounds();
		if (rowsSaved)
		{
			x = savedBottom;
			y = savedLeft;
			width = savedTop;
			height = savedRight;
			rowsSaved = false;
		}
	}
}
