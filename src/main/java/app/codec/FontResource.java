/*
 * Wraps a font file as a PDF font resource. The constructor subsets the font, wraps it in
 * DeviceWidthTable for CFF CID fonts and in CalendarWrapper otherwise, and registers 'A' and space
 * up front. Characters reach the font program through writeByte, and isEncodable checks them
 * against the program's key map. writeFilteredContent writes the first and last WinAnsi codes in
 * use and the widths for that range.
 */
package app.codec;

public final class FontResource extends AbstractFilter {

    private FilterBase fontProgram;
    private AbstractFontHolder fontResource;

    FontResource(final FontFile fontFile, final FormFieldContext context) throws Exception {
        super(fontFile);
        TiffDirectoryBase dataProvider = fontFile.newSubset(context.getSettings().getReadOnly(), true, false);
        FilterBase fontData;
        if (fontFile.isCff() && fontFile.isCid()) {
            fontData = new DeviceWidthTable(dataProvider);
        } else {
            fontData = new CalendarWrapper(dataProvider);
        }
        fontData.encodeValue('A');
        fontData.encodeValue(' ');

        fontProgram = fontData;
        // A compressed program is wrapped as a /CIDFontType0C font file stream, and any other as a
        // TrueType stream.
        fontResource = fontProgram.isCompressed() ? new FontFile3Stream(context, "/CIDFontType0C", fontProgram) : new TrueTypeFontStream(context, fontProgram);
    }

    @Override
    protected final boolean isEncodable(final int ch) {
        return fontProgram.createWriter().containsKey(ch);
    }

    @Override
    final void writeByte(final int value) {
        fontProgram.encodeValue(value);
    }

    @Override
    final void writeContent(final PdfContentWriter writer) throws Exception {
        writer.writeNamedText(fontResource.fontName(), fontResource.getName());
    }

    @Override
    final void writeFilteredContent(final PdfContentWriter output) throws Exception {
        // The minimum starts at WinAnsi's highest code and the maximum at its lowest, so the first
        // encodable key sets both. If no key is encodable, /FirstChar ends up above /LastChar.
        // With keys 'A' and space the range is 32 to 65.
        int minCode = WinAnsiEncoding.maxCode();
        int maxCode = WinAnsiEncoding.minCode();
        SparseArray2 writer = fontProgram.createWriter();
        for (int i = 0; i < writer.getCount(); i++) {
            int f = writer.keyAt(i);
            if (WinAnsiEncoding.canEncode(f)) {
                int h = WinAnsiEncoding.encodeChar(f) & 0xFF;
                if (minCode > h) {
                    minCode = h;
                }
                if (maxCode < h) {
                    maxCode = h;
                }
            }
        }

        output.writeIntEntry("/FirstChar", minCode);
        output.writeIntEntry("/LastChar", maxCode);
        output.writeNamedText("/Widths", formatByteRange(minCode, maxCode));
    }

    final FilterBase getFontProgram() {
        return fontProgram;
    }

    final AbstractFontHolder getFontResource() {
        return fontResource;
    }

    @Override
    final boolean isActive() {
        return true;
    }

}
