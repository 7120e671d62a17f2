package app.codec;

import java.util.Iterator;
import java.util.Map;

/**
 * TrueType字体子集写入器
 */
public final class TrueTypeSubsetWriter extends TiffDirectoryBase {
	
	/**
	 * 构造函数
	 * @param parent 父值
	 */
	public TrueTypeSubsetWriter(FontFile parent) {
		super(parent);
		// Defaults are loaded first so that the font info entries copied below overwrite them key
		// by key.
		addNotdefGlyph();
		for (final Object item : getParent().getCmapTable().getCharCodes()) {
			final LayoutBounds entry = getParent().getCmapTable().findGlyph((Integer) item);
			getGlyphMap().set(entry.getCharCode(), entry.getGlyphId());
		}
	}

	/**
	 * 写入字体子集
	 * @param input 输入通道
	 * @param output 输出通道
	 * @throws Exception 异常
	 */
	private static void writeSubsetTo(final ByteChannel input, final ByteChannel output) throws Exception {
		final FontReader reader = new FontReader(input);
		reader.readDirectory();
		// The rebuilt font is written with the table load time taken from the parsed header.
		final ArchiveWriter writer = new ArchiveWriter(reader.getDirectory().version);
		final Iterator iterator = reader.getTables().iterator();
		// Every table found by the reader is copied through unchanged, keyed by its tag.
		while (iterator.hasNext()) {
			final String tag = (String) ((Map.Entry) iterator.next()).getKey();
			writer.onFontBytes(tag, reader.tableBytes(tag));
		}
		writer.onResult(output);
	}

	/**
	 * 写入完整字体
	 * @param output 目标通道
	 * @throws Exception 异常
	 */
	@Override
	public final void writeFont(final ByteChannel output) throws Exception {
		// A face of a collection is copied out of the collection straight into the given channel.
		if (getParent().isInCollection()) {
			final TrueTypeSubsetter subsetter = new TrueTypeSubsetter();
			subsetter.writeFont(getParent(), output);
			return;
		} 
		// Without subsetting, the source font bytes are copied as they are; the source stream is
		// closed even when the copy fails.
		final ByteChannel stream = getParent().getSource().open();
     	try {
        	StreamUtils2.copyStream(stream, output);
    	} finally {
    		if (stream != null) {
    			stream.close();
    		}
    	}
	}

	/**
	 * 记录不支持解析字形数据的警告
	 * @param result 日志输出
	 * @return 返回空结果
	 */
	@Override
	public final IntHashMap getGlyphOutlines(final LogSink result) {
		// Glyph parsing is never done here; callers get an empty map after the warning.
		logWarning(result, "Parsing glyph data of full font is not supported.");
		return new IntHashMap();
	}

	/**
	 * 写入字体
	 * @param output 输出通道
	 */
	@Override
	public final void writePostScript(final ByteChannel output) {
		// Always throws, whatever channel is passed.
		throw new UnsupportedOperationException("True Type simple subset is not supported in PostScript use True Type Compact subset instead.");
	}

	/**
	 * 写入子集
	 * @param output 输出通道
	 * @throws Exception 异常
	 */
	@Override
	public final void writeWoff(final ByteChannel output) throws Exception {
		if (getParent().isInCollection()) { 
			// The subset is built in memory first because writeSubsetTo has to parse a complete
			// font from a readable channel.
			final ByteBuffer2 result = new ByteBuffer2();
			try {
				final TrueTypeSubsetter subsetter = new TrueTypeSubsetter();
				subsetter.writeFont(getParent(), result);
				// Rewind to the start so the reader sees the subset from its first byte.
				result.setPosition(0L);
				writeSubsetTo(result, output);
			} finally {
				result.close();
			}
		} else {
			// The full source font goes through the same parse-and-rewrite path as a subset.
			final ByteChannel stream = getParent().getSource().open();
			try {
				writeSubsetTo(stream, output);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
		}
	}

	/**
	 * 计算值
	 * @param origin 原始编号
	 * @return 返回原始编号
	 */
	@Override
	protected final int mapGlyphId(final int origin) {
		// Identity mapping: every value is returned unchanged.
		return origin;
	}

	/**
	 * 是否写入完整字体
	 * @return 返回true表示写入完整字体
	 */
	@Override
	public final boolean isWholeFont() {
		return true;
	}
}
