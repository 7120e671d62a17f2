/*
 * Holds a pen's line style, width, colour, hatch and optional pattern bitmap, read from one of
 * three record layouts, and turns them into a FillRecord for drawing. In flags, the low four bits
 * choose the dash style, the 0xF00 bits the cap and the 0xF000 bits the join. mode picks the fill:
 * 0 for no pen (dash style 5), 1 for a solid brush colour, 2 for a hatch, 3 for a bitmap pattern.
 * createPen reads this state and returns null when mode is 0.
 */
package app.codec;

final class StrokeStyle implements TypedHandle {
	private byte[] data;
	private int hatch;
	private ArgbColor brush;
	private int[] dashes;
	private int flags;

	/**
	 * Set only by readExtCreatePen, which sends createPen down the fixed-pattern branch.
	 */
	private boolean ready;
	private int mode;
	private float width;
	private int handle;

	public StrokeStyle() {
		flags = 0;
		width = 1.0F;
		brush = ArgbColor.black;
		hatch = 0;
		// The default pen is solid black with width 1.
		mode = 1;
	}

	private void updateMode() {
		// Dash style 5 means no pen; each reader calls this last, so it overrides any mode chosen
		// from the brush style.
		if ((flags & 15) == 5) mode = 0;
	}

	@Override
	public final void setHandle(int r) {
		this.handle = r;
	}

	final void readExtCreatePen(BinaryReader reader) throws Exception {
		handle = reader.readInt32();
		reader.readInt32();
		int bitmapInfoSize = reader.readInt32();
		reader.readInt32();
		int bitsSize = reader.readInt32();
		flags = (int) (reader.readUInt32() & 4294967295L);
		// Widths below 1 are raised to 1, so a zero-width pen is still one unit wide.
		width = Math.max(reader.readInt32(), 1);
		int brushStyle = (int) (reader.readUInt32() & 4294967295L);

		// Brush styles 0 and 2 carry a colour; for any other style that field is read and dropped.
		if (brushStyle != 0 && brushStyle != 2) reader.readInt32();
		else brush = reader.readRgb();
		hatch = reader.readInt32();
		// Style 6 also has bit 2 set, so it first gets mode 2 and is then switched to mode 3
		// below.
		if ((brushStyle & 2) == 2) mode = 2;
		dashes = reader.readIntArray();
		if (brushStyle == 6) {
			mode = 3;
			reader.readInt32();
			// The region is read using the bitmap-info and bits sizes taken from the header.
			data = ImageUtil.readRegion(reader, bitmapInfoSize, bitsSize);
		}

		updateMode();
		ready = true;
	}

	@Override
	public final int getHandle() {
		return handle;
	}

	final void readCreatePen(BinaryReader reader) throws Exception {
		handle = reader.readInt32();
		flags = reader.readInt32();
		width = Math.max(reader.readInt32(), 1);
		reader.readInt32();
		brush = reader.readRgb();
		updateMode();
	}

	final FillRecord createPen(ArgbColor color) {
		// A no-pen style yields no FillRecord.
		if (mode == 0) return null;
		FillRecord pen;
		float pattern[];

		// A record read by readExtCreatePen with bit 65536 clear gives a 1-unit brush-colour pen with
		// fixed patterns. Custom dashes are scaled by 3, e.g. {2,1} gives {6,3}.
		if (ready && (flags & 65536) == 0) {
			pen = new FillRecord(brush, 1.0F);
			switch (flags & 15) {
				case 0:
					pen.setDashStyle(0);
					break;
				case 1:
					pen.setDashStyle(5);
					pen.setDashPattern(new float[] { 18F, 6F });
					break;
				case 2:
					pen.setDashStyle(5);
					pen.setDashPattern(new float[] { 3F, 3F });
					break;
				case 3:
					pen.setDashStyle(5);
					pen.setDashPattern(new float[] { 9F, 6F, 3F, 6F });
					break;
				case 4:
					pen.setDashStyle(5);
					pen.setDashPattern(new float[] { 9F, 3F, 3F, 3F, 3F, 3F });
					break;
				case 7:
					pen.setDashStyle(5);
					if (this.dashes == null || this.dashes.length == 0) {
						pattern = new float[0];
					} else {
						float cpydashes[] = new float[this.dashes.length];
						for (int i = 0; i < this.dashes.length; i++) {
							cpydashes[i] = (float) (this.dashes[i] * 3);
						}
						pattern = cpydashes;
					}
					pen.setDashPattern(pattern);
					break;
				case 8:
					pen.setDashStyle(5);
					pen.setDashPattern(new float[] { 1.0F, 1.0F });
					break;
				// Dash values 6 and 9 to 15 return the pen without setting a dash style.
				default:
					return pen;
			}
			return pen;
		}

		if (mode != 0) {
			// Bitmap brushes draw from data, hatched brushes combine the hatch, brush colour and
			// the caller's colour, and all others use the brush colour, each at the stored width.
			switch (mode) {
				case 3: {
					BrushSpec stria = new BrushSpec(data, 0);
					pen = new FillRecord(stria, width);
					break;
				}
				case 2:
					TaggedValue3 gdipspec = new TaggedValue3(this.hatch, this.brush, color);
					pen = new FillRecord(gdipspec, this.width);
					break;
				default:
					pen = new FillRecord(this.brush, this.width);
					break;
			}

			int typeStroker = flags & 15;
			int[] dashes = this.dashes;
			switch (typeStroker) {
				case 0:
					pen.setDashStyle(0);
					break;
				case 1:
					pen.setDashStyle(1);
					break;
				case 3:
					pen.setDashStyle(3);
					break;
				case 4:
					pen.setDashStyle(4);
					break;
				case 7:
					pen.setDashStyle(5);

					// Dash lengths are divided by the pen width, e.g. width 4 with dashes {8,4}
					// gives {2,1}.
					float q = pen.getWidth();
					float cpydashes[];
					if (dashes == null || dashes.length == 0) {
						cpydashes = new float[0];
					} else {
						cpydashes = new float[dashes.length];
						for (int i = 0; i < dashes.length; i++) {
							cpydashes[i] = (float) (dashes[i] / q);
						}
					}
					pen.setDashPattern(cpydashes);
					break;
				case 2:
					pen.setDashStyle(2);
			}

			// Cap bits 0 map to 2, 0x100 to 1 and 0x200 to 0; start and end caps share the value,
			// and any other cap bits throw.
			typeStroker = flags & 0xF00;
			int nStartCap = 0;

			switch (typeStroker) {
				case 0:
					nStartCap = 2;
					break;
				case 512:
					nStartCap = 0;
					break;
				case 256:
					nStartCap = 1;
					break;
				default:
					throw new IllegalStateException("Unknown pen end cap style.");
			}

			pen.setStartCap(nStartCap);
			pen.setEndCap(nStartCap);
			// Join bits 0x1000 map to 1, 0x2000 to 0 and none to 2, so flags 0x1207 give a
			// custom-dashed pen with cap 0 and join 1; other join bits throw.
			typeStroker = flags & 0xF000;
			switch (typeStroker) {
				case 4096:
					pen.setLineJoin(1);
					break;
				case 8192:
					pen.setLineJoin(0);
					break;
				case 0:
					pen.setLineJoin(2);
					break;
				default:
					throw new IllegalStateException("Unknown pen join style.");
			}

			return pen;
		} else return null;
	}

	public final float getWidth() {
		return this.width;
	}

	/**
	 * Forces dash style 5, so mode becomes 0 and createPen returns null; it also clears the cap
	 * and join bits.
	 */
	final void setDashed() {
		flags = 5;
		updateMode();
	}

	final void setBrush(ArgbColor color) {
		brush = color;
	}

	final void readPen(FontDataReader contextReader) throws Exception {
		flags = contextReader.readInt16();
		// This 16-bit layout holds flags, a width raised to at least 1, an ignored word and then
		// the colour.
		width = MathUtil.max(contextReader.readInt16(), (short) 1);
		contextReader.readInt16();
		brush = contextReader.readColor();
		updateMode();
	}

	@Override
	public final int getType() {
		return 2;
	}
}
