/*
 * Eager singleton glyph source that loads one font file when the class is initialized and answers
 * every font request with it, ignoring face names and style indexes.
 */
package app.codec;

final class DefaultGraphicsFactory implements GlyphSource {

	private static DefaultGraphicsFactory INSTANCE = new DefaultGraphicsFactory();
	private PathFactory pathFactory;
	private FontFile defaultFormat;

	private DefaultGraphicsFactory() {
		pathFactory = new PathFactory(this);
		defaultFormat = FontTables3.loadFanwoodFont();
	}

	public static DefaultGraphicsFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public final PathFactory getPathFactory() {
		return pathFactory;
	}

	@Override
	public final SizedFont loadGlyph(String fontName, float emSize, int fontStyle) {
		// Each call builds a new SizedFont, but all of them share the one default font file.
		return new SizedFont(emSize, fontStyle, defaultFormat);
	}

	@Override
	public final FontFile findFont(String faceName, int styleIndex) {
		return defaultFormat;
	}

	@Override
	public final FontFile findFallbackFont(String faceName, int styleIndex) {
		return defaultFormat;
	}
}
