/*
 * Writes a font's /FirstChar, /LastChar and /Widths entries over the code range of
 * WinAnsiEncoding. The byte and content hooks do nothing, and isActive reports false.
 */
package app.codec;

public final class FontWidthsWriter extends AbstractFilter {

	FontWidthsWriter(FontFile parent) {
		super(parent);
	}

	@Override
	protected final boolean isEncodable(int unicode) {
		// Every code point is accepted.
		return true;
	}

	@Override
	final void writeFilteredContent(PdfContentWriter writer) throws Exception {
		writer.writeIntEntry("/FirstChar", WinAnsiEncoding.minCode());
		writer.writeIntEntry("/LastChar", WinAnsiEncoding.maxCode());
		writer.writeNamedText("/Widths", formatByteRange(WinAnsiEncoding.minCode(), WinAnsiEncoding.maxCode()));
	}

	@Override
	final void writeByte(int curByte) {
	}

	@Override
	final void writeContent(PdfContentWriter writer) {
	}

	@Override
	final boolean isActive() {
		return false;
	}

}
