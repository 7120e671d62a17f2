/*
 * Font table directory for OpenType CFF fonts that writes only a glyph subset. writeFont and
 * writeWoff both gather the glyph indices from the glyph map into a SparseArray2 and pass them to
 * TrueTypeSubsetter, and they differ only in the archive writer used as callback. writePostScript
 * wraps the writeFont output as ASCII-hex data inside a PostScript resource. Glyph outlines are
 * not parsed, and glyph ids map to themselves.
 */
package app.codec;

public final class CffTableDirectory extends TiffDirectoryBase {
    private boolean subset;

    public CffTableDirectory(FontFile parent, boolean subset) {
        super(parent);
        // The notdef glyph is added before the subset flag is stored, so it is always part of the
        // glyph map.
        addNotdefGlyph();
        this.subset = subset;
    }

    private void writeGlyphSubset(ByteChannel output, FontLoadCallback target) throws Exception {
        SparseArray2 tables = new SparseArray2();
        for (int i = 0; i < getGlyphMap().getCount(); i++) {
            // Each glyph index serves as both key and value in the table passed to the subsetter.
            int glyphIndex = (Integer) getGlyphMap().valueAt(i);
            tables.set(glyphIndex, glyphIndex);
        }
        new TrueTypeSubsetter().writeCffSubset(getParent(), tables, output, this.subset, target);
    }

    @Override
    public final void writeFont(ByteChannel channel) throws Exception {
        writeGlyphSubset(channel, new ZipArchiveWriter());
    }

    @Override
    public final IntHashMap getGlyphOutlines(LogSink writer) {
        TiffDirectoryBase.logWarning(writer, "Parsing glyph data of OpenType(CFF) font is not supported.");
        // After the warning an empty map is returned, so callers get no outlines instead of an
        // exception.
        return new IntHashMap();
    }

    @Override
    public final void writePostScript(ByteChannel output) throws Exception {
        // Spaces are removed because the unique name is used as a PostScript name token.
        String name = getParent().getUniqueName().replace(" ", "");
        PostScriptWriter writer = new PostScriptWriter(output);
        writer.writeLine("/FontSetInit /ProcSet findresource begin");
        ByteBuffer2 dataOut = new ByteBuffer2();
        byte[] data;
        int headerLength;
        try {
            PostScriptWriter dataWriter = new PostScriptWriter(dataOut);
            dataWriter.writeLine("StartData");
            // The flush puts the StartData line into dataOut ahead of the font bytes that
            // writeFont appends.
            dataWriter.flush();
            // The header length is taken after the flush and before writeFont, so it counts the
            // StartData line alone.
            headerLength = dataOut.toByteArray().length;
            writeFont(dataOut);
            data = dataOut.toByteArray();
        } finally {
            dataOut.close();
        }
        // The byte count covers only the CFF data, not the StartData line.
        writer.writeLine(StringUtils5.format("/{0} {1}", name, data.length - headerLength));
        writer.writeLine("currentfile /ASCIIHexDecode filter cvx exec");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // A line break after every 36 bytes gives 72 hex digits per line. For example, 100
            // bytes come out as lines of 36, 36 and 28 bytes.
            if (i > 0 && i % 36 == 0) {
                builder.append("\r\n");
            }
            // Masking with 255 turns negative bytes into 0 to 255 before they are formatted as two
            // hex digits, so -1 prints as ff.
            StringUtil.appendFormatted(builder, "{0:x2}", 255 & data[i]);
        }
        writer.writeLine(builder.toString());
        // In ASCIIHexDecode data, ">" marks the end of the data.
        writer.writeLine(">");
        writer.flush();
    }

    @Override
    public final void writeWoff(ByteChannel output) throws Exception {
        writeGlyphSubset(output, new ArchiveWriter());
    }

    @Override
    public final boolean isWholeFont() {
        // Output from this directory is always a subset, never the whole font.
        return false;
    }

    @Override
    protected final int mapGlyphId(int glyphId) {
        // CFF glyph ids are used unchanged.
        return glyphId;
    }
}
