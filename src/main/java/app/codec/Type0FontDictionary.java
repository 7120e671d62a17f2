/*
 * Writes a Type0 font. writeContent emits the font dictionary and refers to the descendant font
 * and the ToUnicode stream by name. afterWrite then writes those objects. The font program's
 * filter is shared by the identity CMap writer, the ToUnicode writer and getWidthArray.
 */
package app.codec;

/** A PDF Type0 font. */
public final class Type0FontDictionary extends AbstractPdfFont {
    private DescendantFontWriter descendantWriter;
    private PdfContentStream toUnicode;
    private FilterBase filter;
    private BfCharWriter cmapWriter;

    public Type0FontDictionary(FormFieldContext env, boolean compress,
                               boolean embed, FontResource font)
            throws Exception {

        super(env, compress, embed, new IdentityCMapWriter(font.getFontProgram()), font);
        filter = font.getFontProgram();
        cmapWriter = new BfCharWriter(filter);
        descendantWriter = new DescendantFontWriter(env, this);
        toUnicode = new PdfContentStream(env);

    }

    @Override
    protected final void afterWrite(Codec codec)
            throws Exception {
        // Order matters. The base class writes its own objects first, then the descendant font.
        // The CMap text must go into toUnicode's output before the stream itself is written.
        super.afterWrite(codec);
        descendantWriter.write(codec);
        cmapWriter.writeCMap(toUnicode.getOutput()
                , "Adobe-Identity-UCS");
        toUnicode.write(codec);
    }

    @Override
    protected final void writeContent(PdfContentWriter output)
            throws Exception {
        output.beginDictionary();
        output.writeNamedText("/Type", "/Font");
        output.writeNamedText("/Subtype", "/Type0");
        // The font table writes its own entries into this same open dictionary, between Subtype
        // and BaseFont.
        getFontTable().visitBody(output);
        // Prefixes the font name with a slash so it is written as a PDF name.
        output.writeNamedText("/BaseFont", StringUtils5
                .format("/{0}", getFontName()));

        // The descendant reference is wrapped in brackets to form a one-element array.
        output.writeNamedText("/DescendantFonts"
                , StringUtils5
                        .format("[{0}]", descendantWriter
                                .getDescendants()));

        output.writeNamedText("/ToUnicode", toUnicode.getName());
        output.endDictionary();
    }

    final FilterBase getFilter() {
        return filter;
    }

    final String getWidthArray() {
        StringBuilder sb = new StringBuilder();
        StringUtil.appendIfNotNull(sb, "[");
        SparseArray2 ht =
                GlyphBoundsUtil.dedupeKeys(filter.createWriter());

        // One entry per used character, as cid[width] with the glyph id the text is written with
        // (CIDToGIDMap Identity) and the character's advance; gid 3 with width 500 gives 3[500],
        // and no entries gives [].
        for (int i = 0; i < ht.getCount(); i++) {
            int key = ht.getKey(i);
            int code = (int) ht.getValue(i);
            // Each width is looked up from the key's glyph, with a fallback glyph if needed, and
            // passed through scaleMetric before the comparison below.
            int width = scaleMetric(getFontRecord().getDocument()
                    .getCmapTable()
                    .getGlyphOrFallback(key).getWidth());
            // glyphs with the default width of 1000 are left out
            if (width != 1000) {
                StringUtil.appendIfNotNull(sb
                        , NumberText.formatIntPlainAlt(code));
                StringUtil.appendIfNotNull(sb, "[");
                StringUtil.appendIfNotNull(sb
                        , NumberText.formatIntPlainAlt(width));
                StringUtil.appendIfNotNull(sb, "]");

            }
        }
        StringUtil.appendIfNotNull(sb, "]");
        return sb.toString();
    }
}
