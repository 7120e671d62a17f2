package app.codec;

public final class BitPackedRows extends AbstractUnpacker
{
	private int savedLeft;
	private int savedRight;
	private int savedTop;
	private int savedBottom;
	private boolean rowsSaved = false;

	@Override
	public final void readRows(byte[] output, int outOffset, int bitsPerPixel, int rowStride)
		throws Exception
	{
		if (rowsSaved)
		{
			// Rows are padded to whole bytes: 10 pixels at 1 bit per pixel take (10+7)/8 = 2
			// bytes.
			int newRowSize = (newWidth * bitsPerPixel + 7) / 8;
			int oldRowSize = (savedTop * bitsPerPixel + 7) / 8;
			int skip = oldRowSize - newRowSize;

			long startPos = dataOffset;
			int localY = newY - savedLeft;
			int localX = newX - savedBottom;
			int bitOffset = localX * bitsPerPixel;
			// The region starts at its row times the stored row size, plus its column in bytes.
			// saveBounds ensures the column bit offset is a multiple of 8.
			startPos += (long) (localY * oldRowSize + bitOffset / 8);
			channel.setPosition(startPos);
			int i = 0;
			int last = newRows - 1;
			while (i < newRows)
			{
				channel.read(output, outOffset, newRowSize);
				outOffset += rowStride;

				// No skip after the last row, so the channel stays just past the region.
				if (i != last)
				{
					// jump over the part of the stored row outside the region
					long cPos = channel.getPosition();
					cPos += (long) skip;
					channel.setPosition(cPos);
				}
				i++;
			}
		}
		else
		{
			long startPos = dataOffset;
			channel.setPosition(startPos);
			int rowSize = (width * bitsPerPixel + 7) / 8;

			// When output rows are as long as data rows, all rows are contiguous and read in one
			// call.
			if (rowSize == rowStride)
			{
				int totalSize = rowSize * rows;
				source.readInto(output, outOffset, totalSize);
			}
			else
			{
				int i = 0;
				while (i < rows)
				{
					source.readInto(output, outOffset, rowSize);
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
		// Bits per pixel is the sum over samples. Three 8-bit samples give 24.
		while (i < bitsPerSample.length)
		{
			result += bitsPerSample[i];
			i++;
		}
		
		bppShift_1 = result;
		num2 = (newX - x) * bppShift_1 % 8;
		int dimTemp = newWidth;
		
		boolean prevRetractLeft = dimTemp != width || newRows != rows;

		// a sub-region is only read when it differs and starts on a byte boundary
		if ((newX != x || newY != y || prevRetractLeft) && num2 == 0)
		{
			rowsSaved = true;
			savedBottom = x;
			savedLeft = y;
			savedTop = width;
			savedRight = rows;
			x = newX;
			y = newY;
			width = newWidth;
			rows = newRows;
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
		// Puts back the bounds stored by saveBounds and clears the flag, so a second restore
		// changes nothing.
		if (rowsSaved)
		{
			x = savedBottom;
			y = savedLeft;
			width = savedTop;
			rows = savedRight;
			rowsSaved = false;
		}
	}
}
