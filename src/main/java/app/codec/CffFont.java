package app.codec;

import java.util.ArrayList;

/**
 * Base for a single-font CFF. Parse picks the concrete subclass, and subset may replace the
 * charstrings before writing.
 */
abstract class CffFont {

	/**
	 * Charstring holding only the endchar operator. It stands in for unused glyphs so that glyph
	 * indices stay unchanged.
	 */
	private static byte[] endCharOp = { 14 };

	protected TableBlock header;
	protected LookupTable nameIndex;
	protected ConfigAccessor topDict;
	protected LookupTable stringIndex;
	protected LookupTable globalSubrIndex;
	protected LookupTable charStrings;

	private CffCharsetParser charset;

	protected CffFont(TableBlock header, LookupTable nameIndex, ConfigAccessor topDict, LookupTable stringIndex,
			LookupTable globalSubrIndex, LookupTable charStrings, CffCharsetParser charset) {
		super();
		this.header = header;
		this.nameIndex = nameIndex;
		this.topDict = topDict;
		this.stringIndex = stringIndex;
		this.globalSubrIndex = globalSubrIndex;
		this.charStrings = charStrings;
		this.charset = charset;
	}

	/**
	 * @param in - positioned at the first byte of the CFF data. Keeps a reference
	 *           to the reader, so don't close it.
	 */
	public static CffFont parse(InputReader in) throws Exception {

		OffsetReader r = new OffsetReader(in);

		TableBlock header = TableBlock.read(r);
		LookupTable nameIndex = LookupTable.read(r);

		// Only one font per CFF data is accepted, so the name and top dict indexes must each hold
		// exactly one entry.
		if (nameIndex.getCount() != 1) {
			throw new IllegalStateException("CFF data with multiple fonts is not supported.");
		}

		LookupTable topDictIndex = LookupTable.read(r);

		if (topDictIndex.getCount() != 1) {
			throw new IllegalStateException("CFF data with multiple fonts is not supported.");
		}

		ConfigAccessor topDict = CffDictCodec.decode(topDictIndex.getEntry(0));

		LookupTable stringIndex = LookupTable.read(r);
		LookupTable globalSubrIndex = LookupTable.read(r);

		// The getCharStrings value is used as the charstrings offset. A value of 0 is rejected because
		// the charstrings cannot be located.
		if (topDict.getCharStrings() == 0) {
			throw new IllegalStateException("Invalid CFF data.");
		}

		r.seek(topDict.getCharStrings());
		LookupTable charStrings = LookupTable.read(r);

		int encodingOffset = topDict.getEncoding();

		ValueCodec encoding;
		// offsets 0 and 1 denote predefined encodings
		boolean builtinEncoding = encodingOffset == 0 || encodingOffset == 1;
		if (builtinEncoding) {
			encoding = new FixedIntSource(encodingOffset);
		} else {
			r.seek(encodingOffset);
			encoding = EncodingData.read(r);
		}

		CffCharsetParser charset = null;

		// The charset is read only when its offset is nonzero. Its parser is given the glyph
		// count from the charstrings.
		if (topDict.getCharset() != 0) {
			r.seek(topDict.getCharset());
			charset = CffCharsetParser.parse(r, charStrings.getCount());
		}

		// A top dict with ROS (operator 12 30) yields a CffFontSet. Otherwise a CffWriter is returned,
		// and only it receives the encoding data.
		if (topDict.hasRos()) {
			return new CffFontSet(r, header, nameIndex, topDict, stringIndex, globalSubrIndex, charStrings,
					charset);
		} else {
			return new CffWriter(r, header, nameIndex, topDict, stringIndex, globalSubrIndex, charStrings, charset,
					encoding);
		}
	}

	public abstract boolean isCid();

	public final CffCharsetParser getCharset() {
		return charset;
	}

	public abstract void writeFont(DataWriter w) throws Exception;

	public final void writeTo(ByteChannel out) throws Exception {
		DataWriter dataWriter = new DataWriter(out);

		writeFont(dataWriter);
	}

	/**
	 * Buffers the whole font in memory. The buffer is closed even if writing fails.
	 */
	public final byte[] toBytes() throws Exception {
		ByteBuffer2 ms = new ByteBuffer2();
		try {
			writeTo(ms);
			return ms.toByteArray();
		} finally {
			ms.close();
		}
	}

	/**
	 * Unused glyphs get the one-byte endchar charstring instead of being dropped. The count and
	 * order stay the same, so every glyph keeps its index.
	 */
	public final void subset(SparseArray2 used) throws Exception {

		ArrayList<byte[]> newCharstrings = new ArrayList<byte[]>();

		for (int i = 0; i < charStrings.getCount(); i++) {
			if (used.containsKey(i)) {
				ArrayListUtil.addReturnIndex(newCharstrings, charStrings.getEntry(i));
			} else {
				ArrayListUtil.addReturnIndex(newCharstrings, endCharOp);
			}
		}

		this.charStrings = new LookupTable(newCharstrings);
	}

	protected final void writeTopDict(CffWriteContext w) throws Exception {
		ArrayList<byte[]> array = new ArrayList<byte[]>();
		ArrayListUtil.addReturnIndex(array, topDict.toBytes());

		LookupTable newTopDict = new LookupTable(array);

		newTopDict.write(w);
	}

}
