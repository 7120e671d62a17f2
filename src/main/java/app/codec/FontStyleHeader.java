package app.codec;

final class FontStyleHeader {
  private long flags;
  private int weight = 0;
  private int style = 0;
  /**
   * These defaults hold only for headers not built by read, which overwrites all of them.
   */
  private float slant = 1 / 6.0f, stretch = 1 / 6.0f, spacing = 1.03f;
  private int variant = 1;
	public int getKind() {
		return weight;
	}

	public int getAlignment() {
		return style;
	}

	public boolean hasBit0() {
		return (flags & 1) != 0;
	}

	public float getWidth() {
		return slant;
	}

	public int getVariant() {
		return variant;
	}

	public boolean hasBit13() {
		return (flags & (1 << 13)) != 0;
	}

	public boolean hasBit14() {
		return (flags & (1 << 14)) != 0;
	}

	public boolean hasBit12() {
		return (flags & (1 << 12)) != 0;
	}

	public boolean hasBit1() {
		return (flags & 2) != 0;
	}

	public float getRatio() {
		return spacing;
	}

	public float getHeight() {
		return stretch;
	}
  public static FontStyleHeader read(BinaryReader reader) throws Exception {
    FontStyleHeader header = new FontStyleHeader();
    // The unnamed reads skip fields to keep the reader aligned. Dropping any one shifts every
    // field after it.
    reader.readUnsignedInt();
    {
      // The mask keeps the unsigned 32-bit value non-negative in the long.
      header.flags = reader.readUnsignedInt() & 0xffffffffL;
    }
    reader.readUnsignedInt();
    header.weight = reader.readUnsignedInt();
    header.style = reader.readUnsignedInt();
    reader.readUnsignedInt();
    reader.readUnsignedInt();
    reader.readFloat();
    reader.readUnsignedInt();
    header.slant = reader.readFloat();
    header.stretch = reader.readFloat();
    header.spacing = reader.readFloat();
    header.variant = reader.readUnsignedInt();
    return header;
  }
}
