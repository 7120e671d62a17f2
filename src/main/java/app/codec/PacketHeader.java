package app.codec;

abstract class PacketHeader {
	public short numberOfContours;
	public short xMin;
	public short yMin;
	public short xMax;
	public short yMax;

	public final boolean isEmpty() {
		return this.numberOfContours == 0;
	}

	public void writeHeader(DataWriter out) throws Exception {
		this.serialize(out);
	}

	/**
	 * Writes five big-endian shorts, ten bytes in all, in field order: the glyf header's
	 * numberOfContours, xMin, yMin, xMax, yMax.
	 */
	public final void serialize(DataWriter out) throws Exception {
		out.writeShortBE(this.numberOfContours);
		out.writeShortBE(this.xMin);
		out.writeShortBE(this.yMin);
		out.writeShortBE(this.xMax);
		out.writeShortBE(this.yMax);
	}
}
