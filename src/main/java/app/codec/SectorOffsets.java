/*
 * Converts between sector indexes and byte offsets, reading indexes as unsigned 32-bit values, and
 * pads a stream to a 512-byte boundary.
 */
package app.codec;

final class SectorOffsets
{
	static long toOffset(int index, boolean alt)
	{
		if (alt)
		{
			// With alt, index n maps to (n + 1) * 512, so 0 gives 512; otherwise n maps to n * 64.
			long value = (((long)index) & 0xFFFFFFFFL) + 1L;
			return value * 512L;
		}
		else
		{
			return (((long)index) & 0xFFFFFFFFL) * 64L;
		}
	}

	static void padToSector(BinaryWriter writer) throws Exception
	{
		while (((writer.getStream().getPosition() % 512L) != 0L))
		{
			writer.writeInt(-1);
		}
	}

	static int toIndex(long offset, boolean alt)
	{
		if (alt)
		{
			// Inverse of toOffset: 1536 with alt gives 2, and 128 without alt gives 2.
			return (int)((offset / 512L) - 1L);
		}
		else
		{
			return (int)(offset / 64L);
		}
	}

}
