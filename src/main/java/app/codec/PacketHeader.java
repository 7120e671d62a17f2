package app.codec;

abstract class PacketHeader {
	public short type;
	public short size;
	public short startIndex;
	public short endIndex;
	public short reserved;

	public final boolean isTerminal() {
		return this.type == 0;
	}

	public void writeHeader(DataWriter out) throws Exception {
		this.serialize(out);
	}

	/**
	 * Writes five big-endian shorts, ten bytes in all, in field order: the glyf header's
	 * numberOfContours, xMin, yMin, xMax, yMax.
	 */
	public final void serialize(DataWriter out) throws Exception {
		out.writeShortBE(this.type);
		out.writeShortBE(this.size);
		out.writeShortBE(this.startIndex);
		out.writeShortBE(this.endIndex);
		out.writeShortBE(this.reserved);
	}
}
