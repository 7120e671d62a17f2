/*
 * Builds a PDF text field annotation with its own appearance stream. The constructor pads the
 * container by 1.75 on every side, grows it to fit all lines, and draws the value line by line
 * into a form XObject kept in appearance. writeFieldValue then emits the field entries and an /AP
 * dictionary that names that XObject. getFlags sets the multiline and rich-text bits, and
 * afterWrite writes the XObject after the annotation itself.
 */
package app.codec;

final class TextFieldAnnotation extends AnnotationBase {
    private static char[] lineBreaks = new char[]{'\n', '\r'};
    private boolean richText;
    private String defaultValue;
    private SizedFont font;
    private String value;
    private float lineHeight;
    private float ascent;
    private int maxLength;
    private boolean hasLineBreaks;
    private float textTop;
    private FormXObject appearance;

    private TextFieldAnnotation(PageWriter pageWriter, AbstractSetting setting, boolean richText, String defaultValue, SizedFont font, String value, float lineHeight, float ascent, int maxLength) throws Exception {
        super(pageWriter, setting);
        this.richText = richText;
        this.defaultValue = defaultValue;
        this.font = font;
        this.value = value;
        this.lineHeight = lineHeight;
        this.ascent = ascent;
        this.maxLength = maxLength;
        // True when splitting on '\n' or '\r' yields more than one piece.
        hasLineBreaks = StringUtils5.splitOnChars(value, lineBreaks).length > 1;
        FloatRectangle floatRectangle = setting.getContainer();
        int lineCount = StringUtils5.splitOnChars(this.value, lineBreaks).length;
        float height = floatRectangle.getHeight();
        float width = floatRectangle.getWidth();
        // The height fits every line or the container, whichever is taller, plus 3.5 of padding: 3
        // lines at 12 against a box 20 high give 39.5.
        float rectHeight = Math.max(this.lineHeight * (float) lineCount, height) + 3.5F;
        this.setRect(new FloatRectangle(floatRectangle.getLeft() - 1.75F, floatRectangle.getY() - 1.75F, width + 3.5F, rectHeight));
        // This is the baseline of the first line, below the top by the ascent and the 1.75
        // padding: 39.5 - 10 - 1.75 = 27.75.
        this.textTop = this.getRect().getHeight() - this.ascent - 1.75F;
        FormXObject formXObject = new FormXObject(this.getDocument());
        formXObject.setBBox(new FloatRectangle(0.0F, 0.0F, this.getRect().getWidth(), this.getRect().getHeight()));
        ByteBuffer2 bytearrayoutput = new ByteBuffer2();
        PdfContentWriter pdfcontentwriter = new PdfContentWriter(bytearrayoutput);
        float y = this.textTop;
        // Opens marked content for the field, saves the graphics state and begins a text object;
        // the closing string at the end undoes these in reverse order.
        pdfcontentwriter.writeRawString(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
        writeObjectRef(pdfcontentwriter, this.getPageRef(), false);
        AbstractPdfFont fontResource = writeFontReference(pdfcontentwriter, this.font);
        writeTextMatrix(pdfcontentwriter, y);
        String[] lines = StringUtils5.splitOnChars(this.value, lineBreaks);
        float shownY = y;

        // stop once the next line would start below the field
        for (int line = 0; line < lines.length && !(y < 0.0F); ++line) {
            // With line height 12 and lines "a", "", "b", "a" is shown at offset 0 and "b" at
            // offset -24, and the blank line is skipped.
            if (StringUtils4.isNotBlank(lines[line])) {
                // Each shown line moves down from the last shown line by as much as y has dropped
                // since then. y drops for every line, blank or not.
                writeTextOffset(pdfcontentwriter, y - shownY);
                shownY = y;
                writeTextShow(pdfcontentwriter, lines[line], fontResource);
            }

            y -= this.lineHeight;
        }

        pdfcontentwriter.writeRawString("\r\n   ET\r\n  Q\r\n EMC");
        formXObject.setResources(bytearrayoutput);
        appearance = formXObject;
    }

    public static TextFieldAnnotation createRichText(PageWriter pageWriter, ArrayNode data) throws Exception {
        // Rich-text fields always use 12-point Times New Roman; the line height is the font size,
        // and the ascent is the size minus the descent.
        SizedFont font = pageWriter.getDocument().getSettings().getWriter().loadGlyph("Times New Roman", 12.0F, 0);
        float size = font.getSizePoints();
        float v = size - font.getDescentPoints();
        return new TextFieldAnnotation(pageWriter, data, true, data.getTitle(), font, data.getAutoPlay(), size, v, data.getIndex());
    }

    public static TextFieldAnnotation create(PageWriter pageWriter, TextRun2 run) throws Exception {
        // Maps the run's text to both the default and the current value, the font size to the line
        // height, the character spacing to the ascent and the render mode to the maximum length.
        return new TextFieldAnnotation(pageWriter, run, false, run.getText(), run.getFont(), run.getText(), run.getFontSize(), run.getCharSpacing(), run.getRenderMode());
    }

    @Override
    protected final void afterWrite(Codec codec) throws Exception {
        super.afterWrite(codec);
        appearance.write(codec);
    }

    @Override
    protected final int getFlags() {
        // Bit 12 (4096) marks the field as multiline and bit 25 (33554432) as rich text; both are
        // ORed onto the base flags.
        return (hasLineBreaks ? 1 : 0) << 12 | (richText ? 1 : 0) << 25 | super.getFlags();
    }

    @Override
    protected final void writeFieldValue(PdfContentWriter pdfContentWriter) throws Exception {
        int length = maxLength;
        // A maximum length of 0 leaves /MaxLen out.
        if (length != 0) {
            pdfContentWriter.writeIntEntry("/MaxLen", length);
        }

        if (richText) {
            // An empty default writes neither /RV nor /DS.
            if (!"".equals(defaultValue)) {
                pdfContentWriter.writeOptionalString("/RV", defaultValue);
                pdfContentWriter.writeOptionalString("/DS", "font: 12pt Arial");
            }
        } else {
            String string = buildFontSetting(this.font, this.getPageRef());
            String string1;
            // Single-line fields get a text matrix whose y is textTop minus half the rect height,
            // plus a shift taken from half the em square less the font's ascent in font units.
            // Multiline fields get no matrix.
            if (!hasLineBreaks) {
                float top = this.textTop;
                int offsetUnits = font.getTrueTypeFont().getUnitsPerEm() / 2 - font.getTrueTypeFont().getAscent();
                float offset = font.getTrueTypeFont().toEmUnits(offsetUnits, font.getSizePoints());
                string1 = StringUtils5.format("1 0 0 1 0 {0} Tm", PdfContentWriter.floatToString(top - (this.getRect().getHeight() / 2.0F - offset)));
            } else {
                string1 = "";
            }

            pdfContentWriter.writeStringEntry("/DA", StringUtils5.format("{0} {1} ", string, string1), false);
            if (!"".equals(defaultValue)) {
                pdfContentWriter.writeOptionalString("/DV", defaultValue);
            }
        }

        pdfContentWriter.writeOptionalString("/V", value);
        // /AP holds one /N entry that points at the appearance XObject by name.
        pdfContentWriter.writeRawString("/AP");
        pdfContentWriter.beginDictionary();
        pdfContentWriter.writeNameSpace("/N");
        pdfContentWriter.writeRawString(this.appearance.getName());
        pdfContentWriter.endDictionary();
    }

    @Override
    protected final int getFieldType() {
        return 1;
    }
}
