package app.codec;

final class DirectoryEntry {
	private long offset;
	private int type;
	private long end;
	private BinaryReader reader;

	public DirectoryEntry(BinaryReader bReader) {
		this.reader = bReader;
	}
	/**
	 * @return the offset
	 */
	public final long getOffset() {
		return offset;
	}
	/**
	 * @return the type
	 */
	public final int getType() {
		return type;
	}

	/**
	 * Reads the type and the unsigned offset; the end is counted from the position before the entry.
	 */
	public final void readEntry() throws Exception {
		long p = reader.getStream().getPosition();
		type = reader.readInt();
		offset = reader.readUnsignedInt() & 0xffffffffL;
		end = p + offset;
	}

	public final void seekToEnd() throws Exception {
		reader.getStream().seek(end);
	}

}
