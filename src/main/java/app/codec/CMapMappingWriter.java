/*
 * Writes the body of a CMap from a directory's glyph map. Entries are sorted by priority and
 * emitted as a begincidchar block when the parent font is both CFF and CID-keyed, and as a
 * beginbfchar block otherwise. The constructor passes false to the CMapWriter base.
 */
package app.codec;

final class CMapMappingWriter extends CMapWriter {
    private TiffDirectoryBase mappings;

    public CMapMappingWriter(TiffDirectoryBase mappings) {
        super(false);
        this.mappings = mappings;
    }

    /**
     * Codes up to 0xFF are written as two hex digits by formatHex2, and larger codes are written
     * by CMapWriter.toCidName.
     */
    private static String formatCode(int cid) {
        if (cid <= 0xFF) return NumberText.formatHex2(cid);
        else return CMapWriter.toCidName(cid);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void writeBody(PdfContentWriter ioWriter) throws Exception {
        RankedItem[] mappings1 = RankedItemSorter.sortByPriority(mappings.getGlyphMap());
        if (mappings.getParent().isCff() && mappings.getParent().isCid()) {
            // The count before begincidchar is the sorted array's length, so it equals the number
            // of lines the loop writes.
            ioWriter.writeNameLine("{0} begincidchar", NumberText.formatIntPlainAlt(mappings1.length));
            for (int i = 0; i < mappings1.length; i++) {
                RankedItem codePointToGlyphIdMapping = mappings1[i];
                int glyphId = codePointToGlyphIdMapping.getIndex();
                SparseArray2 charMap = mappings.getParent().getCffCharset();
                // A glyph id that is absent from the CFF charset is written as CID 0 instead of
                // failing.
                int cid = !charMap.containsKey(glyphId) ? 0 : ((Integer) charMap.get(glyphId));
                ioWriter.writeFormattedLine("<{0}>{1}", formatCode(codePointToGlyphIdMapping.getPriority()), Integer.toString(cid));
            }
            ioWriter.writeLine("endcidchar");
        } else {
            ioWriter.writeNameLine("{0} beginbfchar", NumberText.formatIntPlainAlt(mappings1.length));
            for (int i = 0; i < mappings1.length; i++) {
                RankedItem glyphRange = mappings1[i];
                // For priorities up to 0xFF the destination is the same hex code in angle
                // brackets. Above that it is a slash name from RankedItemSorter.glyphName.
                String unicodeString = glyphRange.getPriority() <= 0xFF ? StringUtils5.format("<{0}>", formatCode(glyphRange.getPriority())) : StringUtils5.format("/{0}", RankedItemSorter.glyphName(glyphRange.getPriority()));
                ioWriter.writeFormattedLine("<{0}>{1}", formatCode(glyphRange.getPriority()), unicodeString);
            }
            ioWriter.writeLine("endbfchar");
        }

    }

}
