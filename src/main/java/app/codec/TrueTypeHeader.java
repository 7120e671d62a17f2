/*
 * Reads a metafile header record, keeping its bounds, two pairs of per-unit values and a
 * millimetre size, then derives scaled clip bounds from them. Until readFrom runs, both rectangles
 * are Rectangle.EMPTY. The ratios divide by horizontalUnits and unitsPerEm, so a zero read there
 * yields infinite or NaN doubles.
 */
package app.codec;

final class TrueTypeHeader {

	private Rectangle bounds, clipBounds;

	private int xPerEm;
	private int yPerEm;

	private int unitsPerEm;
	private int horizontalUnits;

	private int widthMm, heightMm;

	/**
	 * Scales value by percent over 100; percent 200 and value 0.5 give 1.0, which toInt then
	 * converts.
	 */
	private static int percentOf(double percent, double value) {
		return MathUtils.toInt(percent / 100.0 * value);
	}

	/**
	 * Constructor.
	 */
	public TrueTypeHeader() {

		this.clipBounds = this.bounds = Rectangle.EMPTY;
	}

	/**
	 * Divides yPerEm by horizontalUnits; getWidthMm and the top and bottom clip edges use it.
	 */
	private double getXRatio() {
		return ((double) this.yPerEm / (double) this.horizontalUnits);
	}

	private double getYRatio() {
		return ((double) this.xPerEm / (double) this.unitsPerEm);
	}

	/**
	 * A ratio of 2 gives 2 × 25.4 = 50.8.
	 */
	final float getHeightMm() {
		return (float) (this.getYRatio() * 25.4);
	}

	/**
	 * Returns the scaled clip bounds, not the raw bounds read from the record.
	 */
	final Rectangle getBounds() {
		return clipBounds;
	}

	final ZoomController getTransform() {
		return new ZoomController(
				LongPacker.pack(this.xPerEm, this.yPerEm),
				LongPacker.pack(this.unitsPerEm, this.horizontalUnits),
				LongPacker.pack(this.widthMm, this.heightMm)
		);
	}

	final float getWidthMm() {
		return (float) (this.getXRatio() * 25.4);
	}

	// Every EMR_HEADER field is 32 bits except nHandles and the reserved word.
	final void readFrom(DataReader reader) throws Exception {
		reader.readInt();
		// Header size in bytes, later used as the absolute position to skip to.
		int headSize = reader.readInt();

		reader.readInt();
		reader.readInt();
		reader.readInt();
		reader.readInt();

		this.bounds = Rectangle.fromEdges(reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt());

		reader.readInt();
		reader.readInt();
		reader.readInt();
		reader.readInt();

		reader.readUShort();
		reader.readUShort();

		reader.readInt();
		reader.readInt();
		reader.readInt();

		this.xPerEm = reader.readInt();
		this.yPerEm = reader.readInt();

		this.unitsPerEm = reader.readInt();
		this.horizontalUnits = reader.readInt();

		// Masking reads the size as unsigned; only headers of at least 0x6C (108) bytes carry the
		// extra fields below.
		long readLength = headSize & 0xFFFFFFFFL;
		if (readLength >= 0x6C) {
			reader.readInt();
			reader.readInt();
			reader.readInt();

			this.widthMm = reader.readInt();
			this.heightMm = reader.readInt();
		} else {
			// Fallback sizes: unitsPerEm 1024 gives widthMm 1024000.
			this.widthMm = this.unitsPerEm * 1000;
			this.heightMm = this.horizontalUnits * 1000;
		}

		//Skip remainder
		reader.getChannel().setPosition(readLength);

		Rectangle bounds2 = this.bounds;
		// Left and right scale by getYRatio, top and bottom by getXRatio; left 200 with ratio 0.5
		// gives 1.
		int minX = percentOf(bounds2.getLeft(), this.getYRatio());
		int minY = percentOf(bounds2.getTop(), this.getXRatio());
		int maxX = percentOf(bounds2.getRight(), this.getYRatio());
		int maxY = percentOf(bounds2.getBottom(), this.getXRatio());

		// Min and max order reversed edges, and the +1 makes right and bottom exclusive: x edges 0
		// and 9 give 0 to 10.
		int left = Math.min(minX, maxX);
		int top = Math.min(minY, maxY);
		int right = Math.max(minX, maxX) + 1;
		int bottom = Math.max(minY, maxY) + 1;
		this.clipBounds = Rectangle.fromEdges(left, top, right, bottom);
	}
}
