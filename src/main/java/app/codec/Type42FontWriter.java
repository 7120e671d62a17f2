package app.codec;

import java.util.Iterator;
import java.util.Map;

/**
 * A class for generating Type 42 PostScript fonts from TrueType fonts.
 */
final class Type42FontWriter implements FontLoadCallback
{
    /**
     * Defaults to 0x00010000 until onProgress replaces it; only the offset table header uses it.
     */
    private int tableVersion = 0x00010000;
    private FontFile fontMetrics;
    private PostScriptTable postTable;
    private RankedItem[] glyphs;
    private DefaultFieldSetup tables;

    public Type42FontWriter(FontFile fontMetrics, PostScriptTable postTable,
            RankedItem[] glyphs)
    {
        this.fontMetrics = fontMetrics;
        this.postTable = postTable;
        this.glyphs = glyphs;

        // Holds the tag-to-bytes tables; the same iteration order is used for the directory and
        // for the hex data.
        tables = new DefaultFieldSetup(true);
    }

    /** Builds the offset table and returns the contents of the sfnts section. */
    private byte[] buildSfnts() throws Exception
    {
        ByteBuffer2 stream = new ByteBuffer2();
        try
        {
            DataWriter out = new DataWriter(stream);

            // Write Version and table counts.
            SearchTableWriter offsetTable = new SearchTableWriter();
            offsetTable.version = tableVersion;
            offsetTable.entryCount = (short)tables.getCount();
            offsetTable.write(out);

            // Write (initial) table offsets.
            int offset = (int)(stream.getPosition() + tables.getCount() * 16);
            for (Map.Entry entry : (Iterable<Map.Entry>)tables)
            {
                byte[] data = (byte[])entry.getValue();
                GlyphEntry tagEntry = new GlyphEntry();
                tagEntry.tag = (String)entry.getKey();
                tagEntry.length = data.length;
                tagEntry.offset = offset;
                tagEntry.checksum = GlyphEntry.checksum(data);
                tagEntry.write(out);

                // Offsets advance by lengths padded to four bytes, so a 10-byte table at 60 moves
                // the next one to 72, which matches the zero padding added in writeHexData.
                offset += MathUtils.roundUpToMultiple(data.length, 4);
            }

            return stream.toByteArray();
        }
        finally
        {
            stream.close();
        }
    }

    /** Writes font data to the buffer as an ASCII-encoded hex string. */
    private static void writeHexData(PostScriptWriter writer, byte[] data)
            throws Exception
    {
        writer.writeLine("<");

        StringBuilder output = new StringBuilder();
        // Data is padded with zero bytes up to a multiple of four, so the bytes written match the
        // padded offsets in the directory.
        int length = MathUtils.roundUpToMultiple(data.length, 4);
        for (int i = 0; i < length; i++)
        {
            // Starts a new line every 36 bytes, which is 72 hex digits per line.
            if (i > 0 && i % 36 == 0)
                output.append("\r\n");

            StringUtil.appendFormatted(output, "{0:x2}", (int)(i < data.length ? data[i] : 0) & 0xFF);
        }

        writer.writeRawString(output.toString());
        writer.writeLine(">");
    }

    //#region FontLoadCallback implementation
    /** Stores a table for the font data. */
    @Override
    public final void onFontBytes(String tag, byte[] data)
    {
        tables.put(tag, data);
    }

    /** Sets the version written to the offset table. */
    @Override
    public final void onProgress(int tableVersion)
    {
        this.tableVersion = tableVersion;
    }

    /** Writes the Type 42 font to the result. */
    @Override
    public final void onResult(ByteChannel result) throws Exception
    {
        // Must run after all tables have been supplied, because it builds the sfnts directory from
        // the tables collected so far.
        PostScriptWriter writer = new PostScriptWriter(result);

        // Write font header.
        writer.writeLine("%!PS-TrueType font");
        writer.writeLine("<<");

        // Write font info for a Type 42 font.
        writer.writeLine("/FontType 42");
        writer.writeLine("/FontMatrix [ 1 0 0 1 0 0 ]");
        writer.writeNameLine("/FontName /{0}", fontMetrics.getDisplayName());
        // Bounding box values are divided by units per em to turn font units into the unit space
        // set by the identity FontMatrix; for example, xMin -100 at 2048 units per em gives about
        // -0.0488.
        writer.writeLine(StringUtils5.format("/FontBBox [{0} {1} {2} {3}]",
            NumberText.formatFloatString((float)fontMetrics.getXMin() / fontMetrics.getUnitsPerEm()),
            NumberText.formatFloatString((float)fontMetrics.getYMin() / fontMetrics.getUnitsPerEm()),
            NumberText.formatFloatString((float)fontMetrics.getXMax() / fontMetrics.getUnitsPerEm()),
            NumberText.formatFloatString((float)fontMetrics.getYMax() / fontMetrics.getUnitsPerEm())));
        writer.writeLine("/PaintType 0");

        // Write font info dictionary.
        writer.writeLine("/FontInfo");
        writer.writeLine("<<");
        writer.writeNameLine("/FamilyName ({0})", fontMetrics.getFamilyName());
        writer.writeNameLine("/FullName ({0})", fontMetrics.getFullFontName());
        // Underline metrics are scaled by units per em, while the italic angle is written as it is
        // because it is already in degrees.
        writer.writeNameLine("/UnderlinePosition {0}", NumberText.formatFloatString((float)postTable.underlinePosition / fontMetrics.getUnitsPerEm()));
        writer.writeNameLine("/UnderlineThickness {0}", NumberText.formatFloatString((float)postTable.underlineThickness / fontMetrics.getUnitsPerEm()));
        writer.writeNameLine("/ItalicAngle {0}", NumberText.formatFloatString(postTable.italicAngle));
        writer.writeNameLine("/isFixedPitch {0}", postTable.fixedPitch > 0 ? "true" : "false");
        writer.writeLine(">>");
        writer.writeLine("/Encoding ISOLatin1Encoding");

        // Write character string table.
        writer.writeLine("/CharStrings <<");
        for (int i = 0; i < glyphs.length; i++)
        {
            // Glyph 0 is written with key 0, other glyphs with their priority.
            RankedItem glyph = glyphs[i];
            int glyphKey;
            if (glyph.getIndex() == 0)
                glyphKey = 0;
            else
                glyphKey = glyph.getPriority();

            // Each entry maps a glyph name derived from the key to the glyph's index in the font
            // data.
            writer.writeLine(StringUtils5.format("/{0} {1}",
                RankedItemSorter.glyphName(glyphKey),
                glyph.getIndex()));
        }
        writer.writeLine(">>");

        // Write offset table and sfnts data.
        writer.writeLine("/sfnts [");
        // The offset table comes first, followed by one hex string for each table in directory
        // order.
        writeHexData(writer, buildSfnts());
        for (Iterator<Map.Entry> it = tables.iterator(); it.hasNext();)
        {
            Map.Entry entry = it.next();
            writeHexData(writer, (byte[])entry.getValue());
        }
        writer.writeLine("]");

        // Write font data terminator.
        writer.writeLine(">>");
        writer.writeLine("begin FontName currentdict end definefont pop");

        writer.flush();
    }
    //#endregion
}
