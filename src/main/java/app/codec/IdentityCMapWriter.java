package app.codec;

/**
 * Uses the Visitor design pattern to write a CMap structure that encodes strings using a fixed width
 * of two bytes.
 */
public final class IdentityCMapWriter extends Visitor2 {
    /** Finish constructing an instance of this class. */
    public IdentityCMapWriter(FilterBase glyphIds) {
        super();
        this.glyphIds = glyphIds;
    }

    /** Write the ">" delimiter. */
    @Override
    public final void visitHeader(PdfContentWriter writer) throws Exception {
        writer.writeRawString(">");
    }

    /** Write the "<" delimiter. */
    @Override
    public final void visitFooter(PdfContentWriter writer) throws Exception {
        writer.writeRawString("<");
    }

    /** Called for each item in the CMap; writes the encoded value as two hex bytes. */
    @Override
    public final void visitItem(int glyphId, PdfContentWriter writer) throws Exception {
        // Always two bytes, high byte first: 0x1234 writes "12" then "34". The casts drop any bits
        // above 16.
        int pdfId = glyphIds.encodeValue(glyphId);
        writer.writeRawString(new String(StringUtils4.byteToHexChars((byte)(pdfId >> 8))));
        writer.writeRawString(new String(StringUtils4.byteToHexChars((byte) pdfId)));
    }

    /** Write the encoding entry. */
    @Override
    public final void visitBody(PdfContentWriter writer) throws Exception {
        // Identity-H is the predefined PDF encoding with two-byte codes, matching the width
        // written by visitItem.
        writer.writeNamedText("/Encoding", "/Identity-H");
    }

    /** Maps glyph ids to their encoded values. */
    private FilterBase glyphIds;
}
