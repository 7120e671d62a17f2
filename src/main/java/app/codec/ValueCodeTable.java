/*
 * Packs a signed pair of deltas into a one-byte code and a short bit payload, and unpacks them
 * again. encodeDeltaCode picks the code from the magnitudes and signs. encodeDelta writes each
 * magnitude minus the entry's base in that entry's bit width, and decodeDelta reads the payload
 * back and restores base and sign. All three index the same static table by the code's low seven
 * bits.
 */
package app.codec;

final class ValueCodeTable
{
	/**
	 * There are 128 entries, one per seven-bit code: 0-19 carry one axis in 8 bits, 20-83 use 4+4
	 * bits, 84-119 use 8+8, 120-123 use 12+12 and 124-127 use 16+16. In every entry xCode + yCode
	 * equals 8 × (byteCount − 1). Groups of four run through the sign pairs (−,−), (+,−), (−,+),
	 * (+,+).
	 */
	private static ValueCodeTable [] entries = { 
		new ValueCodeTable(2, 0, 8, 0, 0, 0, -1), 
		new ValueCodeTable(2, 0, 8, 0, 0, 0, 1), 
		new ValueCodeTable(2, 0, 8, 0, 256, 0, -1), 
		new ValueCodeTable(2, 0, 8, 0, 256, 0, 1), 
		new ValueCodeTable(2, 0, 8, 0, 512, 0, -1), 
		new ValueCodeTable(2, 0, 8, 0, 512, 0, 1),
		new ValueCodeTable(2, 0, 8, 0, 768, 0, -1), 
		new ValueCodeTable(2, 0, 8, 0, 768, 0, 1),
		new ValueCodeTable(2, 0, 8, 0, 1024, 0, -1), 
		new ValueCodeTable(2, 0, 8, 0, 1024, 0, 1), 
		new ValueCodeTable(2, 8, 0, 0, 0, -1, 0), 
		new ValueCodeTable(2, 8, 0, 0, 0, 1, 0),
		new ValueCodeTable(2, 8, 0, 256, 0, -1, 0), 
		new ValueCodeTable(2, 8, 0, 256, 0, 1, 0),
		new ValueCodeTable(2, 8, 0, 512, 0, -1, 0), 
		new ValueCodeTable(2, 8, 0, 512, 0, 1, 0), 
		new ValueCodeTable(2, 8, 0, 768, 0, -1, 0), 
		new ValueCodeTable(2, 8, 0, 768, 0, 1, 0),
		new ValueCodeTable(2, 8, 0, 1024, 0, -1, 0), 
		new ValueCodeTable(2, 8, 0, 1024, 0, 1, 0), 
		new ValueCodeTable(2, 4, 4, 1, 1, -1, -1), 
		new ValueCodeTable(2, 4, 4, 1, 1, 1, -1), 
		new ValueCodeTable(2, 4, 4, 1, 1, -1, 1), 
		new ValueCodeTable(2, 4, 4, 1, 1, 1, 1), 
		new ValueCodeTable(2, 4, 4, 1, 17, -1, -1), 
		new ValueCodeTable(2, 4, 4, 1, 17, 1, -1),
		new ValueCodeTable(2, 4, 4, 1, 17, -1, 1), 
		new ValueCodeTable(2, 4, 4, 1, 17, 1, 1),
		new ValueCodeTable(2, 4, 4, 1, 33, -1, -1), 
		new ValueCodeTable(2, 4, 4, 1, 33, 1, -1),
		new ValueCodeTable(2, 4, 4, 1, 33, -1, 1), 
		new ValueCodeTable(2, 4, 4, 1, 33, 1, 1),
		new ValueCodeTable(2, 4, 4, 1, 49, -1, -1), 
		new ValueCodeTable(2, 4, 4, 1, 49, 1, -1),
		new ValueCodeTable(2, 4, 4, 1, 49, -1, 1), 
		new ValueCodeTable(2, 4, 4, 1, 49, 1, 1),
		new ValueCodeTable(2, 4, 4, 17, 1, -1, -1), 
		new ValueCodeTable(2, 4, 4, 17, 1, 1, -1),
		new ValueCodeTable(2, 4, 4, 17, 1, -1, 1), 
		new ValueCodeTable(2, 4, 4, 17, 1, 1, 1), 
		new ValueCodeTable(2, 4, 4, 17, 17, -1, -1), 
		new ValueCodeTable(2, 4, 4, 17, 17, 1, -1),
		new ValueCodeTable(2, 4, 4, 17, 17, -1, 1), 
		new ValueCodeTable(2, 4, 4, 17, 17, 1, 1),
		new ValueCodeTable(2, 4, 4, 17, 33, -1, -1), 
		new ValueCodeTable(2, 4, 4, 17, 33, 1, -1),
		new ValueCodeTable(2, 4, 4, 17, 33, -1, 1), 
		new ValueCodeTable(2, 4, 4, 17, 33, 1, 1),
		new ValueCodeTable(2, 4, 4, 17, 49, -1, -1), 
		new ValueCodeTable(2, 4, 4, 17, 49, 1, -1),
		new ValueCodeTable(2, 4, 4, 17, 49, -1, 1), 
		new ValueCodeTable(2, 4, 4, 17, 49, 1, 1),
		new ValueCodeTable(2, 4, 4, 33, 1, -1, -1), 
		new ValueCodeTable(2, 4, 4, 33, 1, 1, -1),
		new ValueCodeTable(2, 4, 4, 33, 1, -1, 1), 
		new ValueCodeTable(2, 4, 4, 33, 1, 1, 1), 
		new ValueCodeTable(2, 4, 4, 33, 17, -1, -1), 
		new ValueCodeTable(2, 4, 4, 33, 17, 1, -1),
		new ValueCodeTable(2, 4, 4, 33, 17, -1, 1), 
		new ValueCodeTable(2, 4, 4, 33, 17, 1, 1),
		new ValueCodeTable(2, 4, 4, 33, 33, -1, -1), 
		new ValueCodeTable(2, 4, 4, 33, 33, 1, -1),
		new ValueCodeTable(2, 4, 4, 33, 33, -1, 1), 
		new ValueCodeTable(2, 4, 4, 33, 33, 1, 1),
		new ValueCodeTable(2, 4, 4, 33, 49, -1, -1), 
		new ValueCodeTable(2, 4, 4, 33, 49, 1, -1),
		new ValueCodeTable(2, 4, 4, 33, 49, -1, 1), 
		new ValueCodeTable(2, 4, 4, 33, 49, 1, 1),
		new ValueCodeTable(2, 4, 4, 49, 1, -1, -1), 
		new ValueCodeTable(2, 4, 4, 49, 1, 1, -1),
		new ValueCodeTable(2, 4, 4, 49, 1, -1, 1), 
		new ValueCodeTable(2, 4, 4, 49, 1, 1, 1),
		new ValueCodeTable(2, 4, 4, 49, 17, -1, -1), 
		new ValueCodeTable(2, 4, 4, 49, 17, 1, -1),
		new ValueCodeTable(2, 4, 4, 49, 17, -1, 1), 
		new ValueCodeTable(2, 4, 4, 49, 17, 1, 1),
		new ValueCodeTable(2, 4, 4, 49, 33, -1, -1),
		new ValueCodeTable(2, 4, 4, 49, 33, 1, -1), 
		new ValueCodeTable(2, 4, 4, 49, 33, -1, 1),
		new ValueCodeTable(2, 4, 4, 49, 33, 1, 1),
		new ValueCodeTable(2, 4, 4, 49, 49, -1, -1),
		new ValueCodeTable(2, 4, 4, 49, 49, 1, -1),
		new ValueCodeTable(2, 4, 4, 49, 49, -1, 1), 
		new ValueCodeTable(2, 4, 4, 49, 49, 1, 1),
		new ValueCodeTable(3, 8, 8, 1, 1, -1, -1), 
		new ValueCodeTable(3, 8, 8, 1, 1, 1, -1),
		new ValueCodeTable(3, 8, 8, 1, 1, -1, 1),
		new ValueCodeTable(3, 8, 8, 1, 1, 1, 1),
		new ValueCodeTable(3, 8, 8, 1, 257, -1, -1), 
		new ValueCodeTable(3, 8, 8, 1, 257, 1, -1),
		new ValueCodeTable(3, 8, 8, 1, 257, -1, 1), 
		new ValueCodeTable(3, 8, 8, 1, 257, 1, 1),
		new ValueCodeTable(3, 8, 8, 1, 513, -1, -1), 
		new ValueCodeTable(3, 8, 8, 1, 513, 1, -1),
		new ValueCodeTable(3, 8, 8, 1, 513, -1, 1), 
		new ValueCodeTable(3, 8, 8, 1, 513, 1, 1),
		new ValueCodeTable(3, 8, 8, 257, 1, -1, -1), 
		new ValueCodeTable(3, 8, 8, 257, 1, 1, -1),
		new ValueCodeTable(3, 8, 8, 257, 1, -1, 1), 
		new ValueCodeTable(3, 8, 8, 257, 1, 1, 1),
		new ValueCodeTable(3, 8, 8, 257, 257, -1, -1), 
		new ValueCodeTable(3, 8, 8, 257, 257, 1, -1),
		new ValueCodeTable(3, 8, 8, 257, 257, -1, 1), 
		new ValueCodeTable(3, 8, 8, 257, 257, 1, 1),
		new ValueCodeTable(3, 8, 8, 257, 513, -1, -1), 
		new ValueCodeTable(3, 8, 8, 257, 513, 1, -1),
		new ValueCodeTable(3, 8, 8, 257, 513, -1, 1), 
		new ValueCodeTable(3, 8, 8, 257, 513, 1, 1),
		new ValueCodeTable(3, 8, 8, 513, 1, -1, -1), 
		new ValueCodeTable(3, 8, 8, 513, 1, 1, -1),
		new ValueCodeTable(3, 8, 8, 513, 1, -1, 1), 
		new ValueCodeTable(3, 8, 8, 513, 1, 1, 1),
		new ValueCodeTable(3, 8, 8, 513, 257, -1, -1), 
		new ValueCodeTable(3, 8, 8, 513, 257, 1, -1),
		new ValueCodeTable(3, 8, 8, 513, 257, -1, 1), 
		new ValueCodeTable(3, 8, 8, 513, 257, 1, 1),
		new ValueCodeTable(3, 8, 8, 513, 513, -1, -1), 
		new ValueCodeTable(3, 8, 8, 513, 513, 1, -1),
		new ValueCodeTable(3, 8, 8, 513, 513, -1, 1), 
		new ValueCodeTable(3, 8, 8, 513, 513, 1, 1),
		new ValueCodeTable(4, 12, 12, 0, 0, -1, -1), 
		new ValueCodeTable(4, 12, 12, 0, 0, 1, -1),
		new ValueCodeTable(4, 12, 12, 0, 0, -1, 1), 
		new ValueCodeTable(4, 12, 12, 0, 0, 1, 1),
		new ValueCodeTable(5, 16, 16, 0, 0, -1, -1), 
		new ValueCodeTable(5, 16, 16, 0, 0, 1, -1),
		new ValueCodeTable(5, 16, 16, 0, 0, -1, 1), 
		new ValueCodeTable(5, 16, 16, 0, 0, 1, 1) };

	/**
	 * xCode and yCode are bit widths, and xBase and yBase are offsets removed on encode and
	 * restored on decode. xScale and yScale are the sign, or 0 for an absent axis.
	 */
	private int byteCount, xCode, yCode, xBase, yBase, xScale, yScale;

	private ValueCodeTable(int byteCount, int xCode, int yCode, int xBase, int yBase, int xScale, int yScale)
	{
		this.byteCount = byteCount;
		this.xCode = xCode;
		this.yCode = yCode;
		this.xBase = xBase;
		this.yBase = yBase;
		this.xScale = xScale;
		this.yScale = yScale;
	}

	/**
	 * Signs are not written because they live in the code, so the code must be the one
	 * encodeDeltaCode chose for the same dx and dy, which keeps each magnitude at or above its
	 * base. The code's high bit is masked off.
	 */
	static void encodeDelta(BitOutputStream out, byte integer, DecodeHeader header) throws Exception
	{
		ValueCodeTable xy = entries[(integer & 0xFF) & 0x7F];
		int x = Math.abs(header.getDx()) - xy.xBase;
		out.writeBits(x, xy.xCode);
		int y = Math.abs(header.getDy()) - xy.yBase;
		out.writeBits(y, xy.yCode);
	}

	/**
	 * Picks the all-positive slot of the group whose bands hold both magnitudes, then applies sign
	 * steps at the end, which keep the result in 0 to 127.
	 */
	static byte encodeDeltaCode(int xDelta, int yDelta)
	{
		byte code = 0;
		int xDeltaAbs = Math.abs(xDelta);
		int yDeltaAbs = Math.abs(yDelta);
		
		// |dy| >> 8 picks yBase 256 × index. For example, dy = −300 gives index 1 and code 3, then
		// 4 after the increment and 2 after the final y step: entry 2, with yBase 256, yScale −1
		// and payload 44.
		if (xDeltaAbs == 0 && yDeltaAbs < 1280)
		{
			int index = 0;

			index = (0xFF00 & yDeltaAbs) >> 8;
			code = (byte)((index * 2) + 1);

			if (yDelta < 0)
			{
				code++;
			}
			
		}
		else if (xDeltaAbs < 1280 && yDeltaAbs == 0)
		{
			// For example, dx = −600 gives 15, then 14 after the x step: xBase 512 and xScale −1.
			int xIndex = 0;

			xIndex = (0xFF00 & xDeltaAbs) >> 8;
			code = (byte)(11 + (xIndex * 2));
		}
		else if (xDeltaAbs <= 4095 && yDeltaAbs <= 4095)
		{
			if (xDeltaAbs <= 768 && yDeltaAbs <= 768)
			{
				int xIndex = 0;
				int yIndex = 0;

				if (xDeltaAbs <= 64 && yDeltaAbs <= 64)
				{
					// Both deltas are nonzero here, because zero cases under 1280 were taken above
					// and larger ones fail the 768 test, so |d| − 1 is never negative. Bands 1-16,
					// 17-32, 33-48 and 49-64 give bases 1, 17, 33 and 49.
					xIndex = (0xF0 & (xDeltaAbs - 1)) >> 4;

					yIndex = (0xF0 & (yDeltaAbs - 1)) >> 4;

					// For example, dx = 3 and dy = −20 give indexes 0 and 1 and code 27, then 25
					// after the y step, with payload 2 and 3.
					code = (byte)(23 + (xIndex * 16) + (yIndex * 4));
				}
				else
				{
					// Uses bands of 256 for magnitudes up to 768, with bases 1, 257 and 513.
					xIndex = (0xF00 & (xDeltaAbs - 1)) >> 8;

					yIndex = (0xF00 & (yDeltaAbs - 1)) >> 8;

					code = (byte)(87 + (xIndex * 12) + (yIndex * 4));
				}
			}
			else
			{
				// Magnitudes up to 4095 fit 12 bits with base 0; anything larger takes the 16-bit
				// entries.
				code = 123;
			}
		}
		else
		{
			code = 127;
		}

		
		// A negative x subtracts 1 and a negative y subtracts 2, matching each group's sign order.
		// In entries 0-9 the earlier increment makes the y step a net −1.
		byte index = code;
		
		if (xDelta < 0)
		{
			index -= 1;
		}

		code = (byte)(yDelta < 0 ? index - 2 : index);
				
		
		return code;
	}

	static void decodeDelta(InputReader reader, byte integer, FlagBundle integerData) throws Exception
	{
		int code = 0xFF & integer;
		
		// A clear high bit means enabled; the low seven bits select the entry.
		integerData.enabled = (code & 0x80) == 0;
		ValueCodeTable xy = ValueCodeTable.entries[code & 0x7F];
		// byteCount includes the code byte itself, hence the − 1.
		byte[] s = reader.readBytes(xy.byteCount - 1);
		BitReader bitBuff = new BitReader(new ByteBuffer2(s), true);

		try
		{
			long x = bitBuff.readBits(xy.xCode);
			long y = bitBuff.readBits(xy.yCode);
			// The base is added before the sign is applied, so entry 25 with x = 2 and y = 3 gives
			// offset 3 and step −20; a zero scale yields 0.
			integerData.offset = (short)(xy.xScale * (x + xy.xBase));
			integerData.step = (short)(xy.yScale * (y + xy.yBase));
		}
		finally
		{
			// Closing in finally releases the bit reader even when a read throws.
			bitBuff.close();
		}
	}
}
