package app.codec;

/**
 * Writes the font descriptor object.
 * <p>
 * The font descriptor specifies the font flags, bounding box and other metrics.
 */
class FontDescriptorWriter extends PdfObject {

    private AbstractPdfFont font;
    private AbstractFilter nextWriter;

    /**
     * Creates a font descriptor writer.
     *
     * @param context       the owning context
     * @param font          the font to describe
     * @param nextWriter    the next writer to invoke
     */
    FontDescriptorWriter(FormFieldContext context, AbstractPdfFont font, AbstractFilter nextWriter) {
        super(context);
        this.font = font;
        this.nextWriter = nextWriter;
    }

    /**
     * Writes the content of the PDF object.
     *
     * @param writer the writer to output to
     */
    @Override
    protected final void writeContent(PdfContentWriter writer) throws Exception {
        // writeDescriptor runs between these two writer calls, so subclasses that override it
        // still get this framing around their entries.
        writer.beginDictionary();
        writeDescriptor(writer);
        writer.endDictionary();
    }

    /**
     * Writes the entries of the font descriptor.
     *
     * @param writer the writer to output to
     */
    protected void writeDescriptor(PdfContentWriter writer) throws Exception {
        writer.writeNamedText("/Type", "/FontDescriptor");
        writer.writeNamedText("/FontName", StringUtils5.format("/{0}", font.getFontName()));
        // StemV is always written as the fixed value 80, whatever the font.
        writer.writeIntEntry("/StemV", 80);
        writer.writeIntEntry("/Descent", font.getDescent());
        writer.writeIntEntry("/Ascent", font.getAscent());
        writer.writeIntEntry("/CapHeight", font.getStemVertical());
        writer.writeIntEntry("/Flags", font.getFlags());
        writer.writeNumberOperator("/ItalicAngle", font.getWeightFactor());
        writer.writeRectangle("/FontBBox", font.getBoundingBox());
        // The next writer adds its entries after FontBBox, in the same descriptor output.
        nextWriter.writeContent(writer);
    }

}
