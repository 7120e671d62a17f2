/*
 * Reads a fixed run of thirteen values from a BinaryReader and keeps seven of them: a flag word,
 * two alignments, three float settings and a trimming value. The boolean getters each test one bit
 * of the flag word.
 */
package app.codec;

final class FontStyleHeader {
  private long flags;
  private int alignment = 0;
  private int lineAlignment = 0;
  /**
   * These defaults only hold for a header made without read, since read overwrites every field.
   */
  private float leadingMargin = 1 / 6.0f, trailingMargin = 1 / 6.0f, tracking = 1.03f;
  private int trimming = 1;
	public int getAlignment() {
		return alignment;
	}

	public int getLineAlignment() {
		return lineAlignment;
	}

	public boolean isRightToLeft() {
		return (flags & 1) != 0;
	}

	public float getLeadingMargin() {
		return leadingMargin;
	}

	public int getTrimming() {
		return trimming;
	}

	public boolean isLineLimit() {
		return (flags & (1 << 13)) != 0;
	}

	public boolean isNoClip() {
		return (flags & (1 << 14)) != 0;
	}

	public boolean isNoWrap() {
		return (flags & (1 << 12)) != 0;
	}

	public boolean isVertical() {
		return (flags & 2) != 0;
	}

	public float getTracking() {
		return tracking;
	}

	public float getTrailingMargin() {
		return trailingMargin;
	}
  public static FontStyleHeader read(BinaryReader reader) throws Exception {
    FontStyleHeader header = new FontStyleHeader();
    // Values that are not kept are still read so that each later field lands at its place in the
    // sequence.
    reader.readUnsignedInt();
    {
      // Masking with 0xffffffffL widens the value to a long without sign extension. The getters
      // then test bits 0, 1, 12, 13 and 14.
      header.flags = reader.readUnsignedInt() & 0xffffffffL;
    }
    reader.readUnsignedInt();
    header.alignment = reader.readUnsignedInt();
    header.lineAlignment = reader.readUnsignedInt();
    reader.readUnsignedInt();
    reader.readUnsignedInt();
    reader.readFloat();
    reader.readUnsignedInt();
    header.leadingMargin = reader.readFloat();
    header.trailingMargin = reader.readFloat();
    header.tracking = reader.readFloat();
    header.trimming = reader.readUnsignedInt();
    return header;
  }
}
