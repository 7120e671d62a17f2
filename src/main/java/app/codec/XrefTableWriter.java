package app.codec;

/**
 * The cross-reference stream of a PDF 1.5 file (/Type /XRef, field widths 1 4 2): one entry per
 * object number (free, at a file offset, or inside an object stream), with the trailer entries in
 * its dictionary. It is written uncompressed and with a direct /Length.
 */
final class XrefTableWriter extends PdfObject {
    private final PathBuilder3 xref;
    private final PdfTrailer trailer;

    XrefTableWriter(FormFieldContext document, PathBuilder3 xref, PdfTrailer trailer) {
        super(document);
        this.xref = xref;
        this.trailer = trailer;
    }

    @Override
    protected final void writeContent(PdfContentWriter output) throws Exception {
        SparseArray2 entries = xref.getSegments();
        int size = entries.getCount();
        byte[] data = new byte[size * 7];
        for (int number = 0; number < size; number++) {
            IntTriple2 entry = (IntTriple2) entries.get(number);
            int type = entry == null ? 0 : entry.getFirst();
            int field2 = entry == null ? 0 : entry.getSecond();
            int field3 = entry == null ? 0 : entry.getThird();
            int at = number * 7;
            data[at] = (byte) type;
            for (int i = 0; i < 4; i++) {
                data[at + 1 + i] = (byte) (field2 >>> (24 - 8 * i));
            }
            data[at + 5] = (byte) (field3 >>> 8);
            data[at + 6] = (byte) field3;
        }
        output.beginDictionary();
        output.writeNamedText("/Type", "/XRef");
        trailer.writeTrailer(output);
        output.writeNamedText("/W", "[1 4 2]");
        output.writeIntEntry("/Length", data.length);
        output.endDictionary();
        output.writeLine("stream");
        output.writeBytes(data, data.length);
        output.writeNewLine();
        output.writeRawString("endstream");
    }
}
