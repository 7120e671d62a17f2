/*
 * Parses a simple glyph outline from an InputReader and writes it back through a DataWriter. read
 * takes the bounding box, contour end indices, instruction bytes, run-length-coded flags, then all
 * x deltas and all y deltas, each delta sized by its flag bits. It builds one DecodeHeader per
 * point, carrying running absolute coordinates. writeHeader emits the header through the base
 * class and then the point data from the points array.
 */
package app.codec;

final class SimpleGlyph extends PacketHeader
{
	public DecodeHeader[] points;
	public byte[] instructions;

	/**
	 * A negative contour count throws. A glyph with no contours returns early with no points or
	 * instructions.
	 */
	public static SimpleGlyph read(InputReader in) throws Exception
	{
		SimpleGlyph res = new SimpleGlyph();
		res.numberOfContours = in.readShortBE();
		if (res.numberOfContours < 0)
		{
			throw new IllegalStateException("Invalid contours number.");
		}
		res.xMin = in.readShortBE();
		res.yMin = in.readShortBE();
		res.xMax = in.readShortBE();
		res.yMax = in.readShortBE();
		if (res.isEmpty())
		{
			return res;
		}
		IntList endPtsOfContours = new IntList(res.numberOfContours);
		for (int i = 0; i < res.numberOfContours; i++)
		{
			endPtsOfContours.add(in.readShort() & 65535);
		}
		// Sorting puts the largest end index last, and numPoints is that index plus one; for ends
		// 9 and 3, ten points are read.
		endPtsOfContours.sort();
		int numPoints = endPtsOfContours.get(res.numberOfContours - 1) + 1;
		// The instruction length is an unsigned 16-bit count read before the flags.
		res.instructions = in.readBytes(in.readShort() & 65535);
		byte[] flags = new byte[numPoints];
		int index = 0;
		while (index < flags.length)
		{
			byte flag = in.readNextByte();
			int next = index + 1;
			flags[index] = flag;
			// bit 8: the next byte tells how many more times this flag repeats
			if (BitUtils.hasAnyByteBit(flag, (byte) 8))
			{
				int repeatCount = in.readNextByte() & 255;
				// Rejects repeats that would run past the last point; with 10 points, a flag at
				// index 8 may repeat at most once.
				if (repeatCount > flags.length - next)
				{
					throw new IllegalStateException("Invalid flag repeat count.");
				}
				for (int k = 0; k < repeatCount; k++)
				{
					flags[next] = flag;
					next++;
				}
			}
			index = next;
		}
		int[] xCoordinates = new int[numPoints];
		// All x values come before any y value in the stream, so these two loops must run in this
		// order.
		for (int i = 0; i < numPoints; i++)
		{
			xCoordinates[i] = readCoordinate(in, BitUtils.hasAnyByteBit(flags[i], (byte) 2), BitUtils.hasAnyByteBit(flags[i], (byte) 16));
		}
		int[] yCoordinates = new int[numPoints];
		for (int i = 0; i < numPoints; i++)
		{
			yCoordinates[i] = readCoordinate(in, BitUtils.hasAnyByteBit(flags[i], (byte) 4), BitUtils.hasAnyByteBit(flags[i], (byte) 32));
		}
		res.points = new DecodeHeader[numPoints];
		// The sums wrap as shorts and turn deltas into absolute coordinates; x deltas 5, -2, 10
		// give x 5, 3, 13.
		short sum_x = 0;
		short sum_y = 0;
		for (int i = 0; i < numPoints; i++)
		{
			sum_x = (short) (sum_x + xCoordinates[i]);
			sum_y = (short) (sum_y + yCoordinates[i]);
			// Bit 1 marks an on-curve point; a point ends a contour when its index is one of the
			// end indices read.
			DecodeHeader point = new DecodeHeader(xCoordinates[i], yCoordinates[i], sum_x, sum_y, BitUtils.hasAnyByteBit(flags[i], (byte) 1), endPtsOfContours.contains(i));
			res.points[i] = point;
		}
		return res;
	}

	/**
	 * The short form reads one unsigned byte, negated unless isPositive is set; byte 200 with
	 * isPositive false gives -200. The long form reads a big-endian short only when isPositive is
	 * false, and otherwise yields 0 without reading.
	 */
	private static short readCoordinate(InputReader r, boolean isShort, boolean isPositive) throws Exception
	{
		short coordinate = 0;
		if (isShort)
		{
			short value = (short) (r.readNextByte() & 255);
			coordinate = (short) (value * (isPositive ? 1 : -1));
		}
		else if (!isPositive)
		{
			coordinate = r.readShortBE();
		}
		return coordinate;
	}

	@Override
	public final void writeHeader(DataWriter w) throws Exception
	{
		// The layout written differs from the one read: end indices are those of end-of-contour points,
		// flags keep only bit 1, and every coordinate is a full big-endian short.
		if (isEmpty())
		{
			return;
		}
		super.writeHeader(w);
		// i is left at zero for the final loop, which writes the y deltas.
		int i = 0;
		int i1 = 0;
		while (true)
		{
			DecodeHeader[] pts = points;
			if (i1 >= pts.length)
			{
				break;
			}
			if (pts[i1].isEndOfContour())
			{
				// Only indices of points marked end-of-contour are written, in point order.
				w.writeShort(i1);
			}
			i1++;
		}
		w.writeShort(instructions.length);
		w.writeBytesLength(instructions, instructions.length);
		byte[] flagBits = new byte[points.length];
		int i2 = 0;
		while (true)
		{
			DecodeHeader[] pts = points;
			if (i2 >= pts.length)
			{
				break;
			}
			flagBits[i2] = pts[i2].isOnCurve() ? (byte) 1 : (byte) 0;
			i2++;
		}
		w.writeBytesLength(flagBits, flagBits.length);
		// All x values are written before all y values, the same order read uses.
		int i3 = 0;
		while (true)
		{
			DecodeHeader[] pts = points;
			if (i3 >= pts.length)
			{
				break;
			}
			w.writeShortBE(pts[i3].getDx());
			i3++;
		}
		while (true)
		{
			DecodeHeader[] pts = points;
			if (i >= pts.length)
			{
				return;
			}
			w.writeShortBE(pts[i].getDy());
			i++;
		}
	}
}
