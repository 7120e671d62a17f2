package app.codec;

/**
 * The descendant CIDFont of a Type0 font: glyph ids are used as CIDs (Identity), with the /W
 * widths of the used glyphs and a font descriptor (with /CIDSet for PDF/A).
 */
final class DescendantFontWriter extends PdfObject {
    private final Type0FontDictionary font;
    private final CidSetFontWriter descriptor;

    DescendantFontWriter(FormFieldContext context, Type0FontDictionary font) throws Exception {
        super(context);
        this.font = font;
        this.descriptor = new CidSetFontWriter(context, font, font.getFontRecord(), font.getFilter());
    }

    /** The reference to put into the /DescendantFonts array. */
    final String getDescendants() {
        return getName();
    }

    @Override
    protected final void afterWrite(Codec codec) throws Exception {
        descriptor.write(codec);
    }

    @Override
    protected final void writeContent(PdfContentWriter output) throws Exception {
        boolean cff = font.getFilter().isCompressed();
        output.beginDictionary();
        output.writeNamedText("/Type", "/Font");
        output.writeNamedText("/Subtype", cff ? "/CIDFontType0" : "/CIDFontType2");
        output.writeNamedText("/BaseFont", StringUtils5.format("/{0}", font.getFontName()));
        output.writeNamedText("/CIDSystemInfo", "<</Registry(Adobe)/Ordering(Identity)/Supplement 0>>");
        output.writeNamedText("/FontDescriptor", descriptor.getName());
        output.writeNamedText("/W", font.getWidthArray());
        if (!cff) {
            output.writeNamedText("/CIDToGIDMap", "/Identity");
        }
        output.endDictionary();
    }
}
