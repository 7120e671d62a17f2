/*
 * Holds an overall bounding rectangle and a list of glyph rectangles. Either of two readers fills
 * them, and both clear the list first. The table reports type 4 and has a settable handle.
 */
package app.codec;

final class GlyphTable implements TypedHandle
{
	private int handle;
	private FloatRectangle glyphBounds;
	private ObjectArrayList glyphs;

	GlyphTable()
	{
		this.glyphBounds = FloatRectangle.EMPTY;
		this.glyphs = new ObjectArrayList();
	}

	@Override
	public final void setHandle(final int handle)
	{
		this.handle = handle;
	}

	@Override
	public final int getHandle()
	{
		return this.handle;
	}

	final void readHeader(final BinaryReader reader) throws Exception
	{
		reader.readInt();
		reader.readInt();
		// Of the four header ints, only the third is kept, as the count of bounds that follow the
		// overall bounds.
		final int glyphCount = reader.readInt();
		reader.readInt();
		this.glyphBounds = reader.readBounds();
		this.glyphs.clear();
		for (int i = 0; i < glyphCount; ++i)
			this.glyphs.add(reader.readBounds());
	}

	final ObjectArrayList getGlyphs()
	{
		return this.glyphs;
	}

	final void readGlyphs(final FontDataReader reader) throws Exception
	{
		// Any exception stops reading without being reported, leaving the rectangles added so far
		// in the list.
		try
		{
			reader.readInt16();
			reader.readInt16();
			reader.readInt();
			reader.readInt16();
			final int numOfVector = reader.readInt16();
			reader.readInt16();
			this.glyphBounds = reader.readQuadReversed();
			this.glyphs.clear();
			for (int i = 0; i < numOfVector; ++i)
			{
				// Each record holds a count, a top and a bottom, then count/2 left-right pairs and
				// one trailing value. Count 4, top 10, bottom 20 and pairs (0,5), (8,12) give
				// rectangles at x 0 with width 5 and at x 8 with width 4, both of height 10.
				final int some = reader.readUint16() & 0xFFFF;
				final int top = reader.readUint16() & 0xFFFF;
				final int bottom = reader.readUint16() & 0xFFFF;
				for (int j = 0; j < some / 2; ++j)
				{
					final int left = reader.readUint16() & 0xFFFF;
					final int right = reader.readUint16() & 0xFFFF;
					this.glyphs.add(new FloatRectangle(left, top, right - left, bottom - top));
				}
				reader.readUint16();
			}
		}
		catch (Exception ex)
		{
		}
	}

	final FloatRectangle getGlyphBounds()
	{
		return this.glyphBounds;
	}

	@Override
	public final int getType()
	{
		return 4;
	}
}
