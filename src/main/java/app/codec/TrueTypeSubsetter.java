/*
 * Reads TrueType and OpenType fonts, either single files or collections, into FontFile or
 * TextStyle descriptions, and writes subsets or repackaged copies of them. Each public or
 * package-level entry point opens the font source and puts a new FontReader into the shared reader
 * field. It then calls selectFontByName to place the reader on one face's table directory, and
 * reads tables through seekTable followed by tableReader. Output methods pass tables by tag to a
 * FontLoadCallback and finish with onResult on the destination channel. The cached table fields
 * are overwritten by each read, and buildEmbeddedFont depends on those left by its own
 * readFontBytes call.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public final class TrueTypeSubsetter {
    /**
     * Every private helper reads through this reader, so helpers only work after an entry point
     * has created it and selectFontByName has positioned it on a face.
     */
    private FontReader reader;
    private KerningTable kerning;
    private NameTable2 nameTable;
    /**
     * Set by selectFontByName and copied into FontFile.setInCollection by readFont.
     */
    private boolean isTtc;
    /**
     * These table fields are filled by readFont; createFontInfo also overwrites head, nameTable
     * and os2 for each face it describes.
     */
    private CmapSubtable cmap;
    private FontMetrics os2;
    private FontHeader hhea;
    private FontHeadTable head;
    /**
     * Stays null when the face has no 'vhea' table, and vmtx is then null too.
     */
    private VerticalHeaderTable vhea;
    private MaxpTable maxp;
    private SegmentTable hmtx;
    private InflateTable vmtx;

    /**
     * Needs os2, head and nameTable loaded for the same face. Bit 1 means bold and bit 2 means
     * italic. For example, fsSelection 0 with macStyle 0x0003 gives 3, and a subfamily name
     * containing "Bold" would add nothing more.
     */
    private int getStyleFlags() {
        // without OS/2 style flags, fall back to the bits of the head table's macStyle
        int flags = os2.fsSelection == 0
                ? ((head.macStyle & 0xFFFF & 1) != 0 ? 1 : 0) | ((head.macStyle & 0xFFFF & 2) != 0 ? 2 : 0) | ((head.macStyle & 0xFFFF & 4) != 0 ? 4 : 0)
                : os2.styleFlagBits();
        String subfamily = nameTable.getSubfamilyName();
        // The subfamily name can only add bits, never clear them, so a face whose flags say
        // regular but whose subfamily is "Bold" ends up with 1.
        if (StringUtils4.containsText(subfamily, "Bold", true)) {
            flags |= 1;
        }
        if (StringUtils4.containsText(subfamily, "Italic", true)) {
            flags |= 2;
        }
        return flags;
    }

    /**
     * Both counts are read as unsigned 16-bit values, so a stored (short) -1 becomes 65535 rather
     * than a negative count.
     */
    private SegmentTable loadHmtx(short numberOfHMetrics, short numGlyphs) throws Exception {
        reader.seekTable("hmtx");
        return new SegmentTable(reader.tableReader(), numberOfHMetrics & 0xFFFF, numGlyphs & 0xFFFF);
    }

    /**
     * Stores the result in nameTable instead of returning it, because getStyleFlags,
     * createFontInfo and buildEmbeddedFont read the field.
     */
    private void loadName() throws Exception {
        reader.seekTable("name");
        nameTable = NameTable2.parse(reader.tableReader());
    }

    /**
     * The three tables are copied in a fixed order, and any missing one is skipped without error;
     * the 'cvt ' tag is padded with a space to four characters.
     */
    private void copyHintingTables(FontLoadCallback callback) throws Exception {
        copyTable(callback, "fpgm");
        copyTable(callback, "prep");
        copyTable(callback, "cvt ");
    }

    private void copyTable(FontLoadCallback callback, String tag) throws Exception {
        // copies the given table to the callback if the font has it
        if (reader.getTables().containsKey(tag)) {
            callback.onFontBytes(tag, reader.tableBytes(tag));
        }
    }

    /**
     * For a collection, each face is tried in order: its directory and name table are loaded, and
     * its full names are compared case-insensitively with the requested name. The first match wins
     * and seekTo re-reads that face's directory from its offset. For a plain file the name is not
     * checked at all; the directory at offset 0 is read, and the call throws only if readDirectory
     * reports failure.
     */
    private void selectFontByName(String name) throws Exception {
        // Reset first so that a collection seen by an earlier call is not reported for this
        // source.
        isTtc = false;
        TtcHeader ttc = new TtcHeader(reader.tableReader());
        if (ttc.isTtc()) {
            isTtc = true;
            for (int i = 0; i < ttc.count(); i++) {
                ttc.selectFont(i);
                reader.readDirectory();
                reader.seekTable("name");
                // This also leaves nameTable holding the matched face's name table.
                nameTable = NameTable2.parse(reader.tableReader());
                boolean found = false;
                for (String n : (ArrayList<String>) nameTable.getFullNames()) {
                    if (StringUtils4.equalsIgnoreCase(name, n)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    // The offset is masked as unsigned, so a stored 0x80000000 seeks to 2147483648
                    // rather than to a negative position.
                    if (!seekTo(ttc.getOffsets()[i] & 0xFFFFFFFFL)) {
                        throw new IllegalStateException("The TTC font is invalid.");
                    }
                    return;
                }
            }
            // Reached only when no face in the collection has a full name equal to the requested
            // one.
            throw new IllegalStateException("The TTC font is invalid.");
        }
        else if (!seekTo(0L)) {
            throw new IllegalStateException("The file is not recognized as a TTF or TTC font.");
        }
    }

    /**
     * 'head' and 'name' are always copied raw, while 'OS/2' is either copied raw or reserialized
     * after the fsSelection check below.
     */
    private void copyMetadataTables(FontLoadCallback callback, boolean modifyOs2) throws Exception {
        copyTable(callback, "head");
        copyTable(callback, "name");
        if (modifyOs2) {
            // This local shadows the os2 field, so the cached metrics used elsewhere are left
            // unchanged.
            FontMetrics os2 = readOs2();
            // Any bit above 0x7F triggers the change. For example, flags 0x0240 at version 1
            // become 0x0040, while at version 3 the flags stay and the version becomes 4.
            if ((os2.fsSelection & 0xFFFF & ~0x7F) != 0) {
                // old table versions keep only the low style bits, newer ones are raised to version 4
                if ((os2.version & 0xFFFF) <= 1) {
                    os2.fsSelection = (short) ((os2.fsSelection & 0xFFFF) & 0x7F);
                }
                else {
                    os2.version = 4;
                }
            }
            // The table is serialized from the possibly modified object, not copied from the
            // source bytes.
            callback.onFontBytes("OS/2", os2.toBytes());
        }
        else {
            copyTable(callback, "OS/2");
        }
    }

    /**
     * Called by collectFonts after the face's directory has been read. It reloads head, name and
     * OS/2 into the fields so that getStyleFlags sees this face's tables. The face counts as CFF
     * when a 'CFF ' table is present, and each name list becomes a DefaultFieldSetup whose keys
     * and values are the names themselves.
     */
    private TextStyle createFontInfo(ColorSource source, boolean inCollection, int index) throws Exception {
        head = readHead();
        loadName();
        os2 = readOs2();
        boolean cff = reader.getTables().containsKey("CFF ");
        int styleFlags = getStyleFlags();
        String fullName = nameTable.getFullName();
        String familyName = nameTable.getFamilyName();
        DefaultFieldSetup fullNames = new DefaultFieldSetup(false);
        for (String n : (ArrayList<String>) nameTable.getFullNames()) {
            fullNames.put(n, n);
        }
        DefaultFieldSetup familyNames = new DefaultFieldSetup(false);
        for (String n : (ArrayList<String>) nameTable.getFamilyNames()) {
            familyNames.put(n, n);
        }
        return new TextStyle(source, fullName, familyName, fullNames, familyNames, styleFlags, inCollection, cff, index, nameTable.getVersion(), os2.panose, os2.unicodeRanges, os2.codePageRanges);
    }

    /**
     * Throws instead of returning null, so 'loca' and 'glyf' lookups fail early with the table tag
     * in the message.
     */
    private GlyphEntry getRequiredTable(String sfntTable) throws Exception {
        GlyphEntry entry = (GlyphEntry) reader.getTables().get(sfntTable);
        if (entry == null) {
            throw new IllegalStateException(StringUtils5.format("Cannot find table '{0}' in the font file.", sfntTable));
        }
        return entry;
    }

    /**
     * Reads head, hhea, maxp, hmtx, cmap and post from the current face. GlyfRewriter rebuilds
     * loca, glyf and hmtx for the glyphs in glyphRemap, choosing short or long loca offsets from
     * head. The tables go to the callback in the order loca, glyf, hmtx, maxp, hhea, cmap, post.
     */
    private void writeGlyphTables(SparseArray2 usedGlyphs, SparseArray2 glyphRemap, FontLoadCallback callback) throws Exception {
        FontHeadTable headTable = readHead();
        FontHeader hheaTable = readHhea();
        MaxpTable maxpTable = readMaxp();
        SegmentTable hmtxTable = loadHmtx(hheaTable.numberOfHMetrics, maxpTable.numGlyphs);
        CmapSubtable cmapTable = readCmap();
        PostScriptTable postTable = readPost();
        GlyfRewriter rewriter = new GlyfRewriter(reader.tableReader(), headTable.usesShortOffsets());
        short numGlyphs = (short) rewriter.rewriteComposite(getRequiredTable("loca"), getRequiredTable("glyf"), hmtxTable, glyphRemap);
        // The count passes through a short, so it is masked before comparing; for example 40000
        // glyphs are stored as a negative short but compare as 40000.
        if ((0xFFFF & numGlyphs) != glyphRemap.getCount()) {
            throw new IllegalStateException("Unexpected used glyphs count!");
        }
        maxpTable.numGlyphs = numGlyphs;
        // numberOfHMetrics is set equal to the glyph count, so hhea declares a full horizontal
        // metric for every kept glyph.
        hheaTable.numberOfHMetrics = numGlyphs;
        // cmap is restricted by the used-glyph set, while post is renumbered by the old-to-new
        // index mapping.
        cmapTable.setFontTables(usedGlyphs);
        postTable.remapGlyphs(glyphRemap);
        callback.onFontBytes("loca", rewriter.getLocaData().toByteArray());
        callback.onFontBytes("glyf", rewriter.getGlyfData().toByteArray());
        callback.onFontBytes("hmtx", rewriter.getHmtxData().toByteArray());
        callback.onFontBytes("maxp", maxpTable.toBytes());
        callback.onFontBytes("hhea", hheaTable.toBytes());
        callback.onFontBytes("cmap", cmapTable.toBytes());
        callback.onFontBytes("post", postTable.toBytes());
    }

    private MaxpTable readMaxp() throws Exception {
        // reads the 'maxp' table
        reader.seekTable("maxp");
        return new MaxpTable(reader.tableReader());
    }

    /**
     * The directory entry is looked up before seeking so that PostScriptTable also receives the
     * table's absolute offset, read as unsigned.
     */
    private PostScriptTable readPost() throws Exception {
        // reads the 'post' table
        GlyphEntry info = (GlyphEntry) reader.getTables().get("post");
        reader.seekTable("post");
        return new PostScriptTable(reader.tableReader(), info.offset & 0xFFFFFFFFL);
    }

    private CffFont readCff() throws Exception {
        // reads the 'CFF ' table
        reader.seekTable("CFF ");
        return CffFont.parse(reader.tableReader());
    }

    private CmapSubtable readCmap() throws Exception {
        // reads the 'cmap' table
        reader.seekTable("cmap");
        return CmapSubtable.read(reader.tableReader());
    }

    /**
     * Moves the channel to an absolute offset and returns readDirectory's result, which callers
     * treat as whether a font directory was recognized there.
     */
    private boolean seekTo(long offset) throws Exception {
        reader.channel().setPosition(offset);
        return reader.readDirectory();
    }

    private FontMetrics readOs2() throws Exception {
        reader.seekTable("OS/2");
        return new FontMetrics(reader.tableReader());
    }

    private FontHeader readHhea() throws Exception {
        reader.seekTable("hhea");
        return new FontHeader(reader.tableReader());
    }

    private FontHeadTable readHead() throws Exception {
        reader.seekTable("head");
        return FontHeadTable.read(reader.tableReader());
    }

    /**
     * Opens the source, selects the named face, loads its tables into the fields and derives a
     * FontFile from them; the stream is closed in the finally block on success or failure. 'vhea',
     * 'vmtx' and 'kern' are optional, and a missing 'kern' yields an empty KerningTable.
     */
    public final FontFile readFont(ColorSource input, String name) throws Exception {
        ByteChannel stream = input.open();
        try {
            reader = new FontReader(stream);
            selectFontByName(name);
            head = readHead();
            loadName();
            os2 = readOs2();
            hhea = readHhea();
            if (!reader.getTables().containsKey("vhea")) {
                vhea = null;
            }
            else {
                reader.seekTable("vhea");
                vhea = new VerticalHeaderTable(reader.tableReader());
            }
            maxp = readMaxp();
            hmtx = loadHmtx(hhea.numberOfHMetrics, maxp.numGlyphs);
            // Cleared before the vhea check so that a value from an earlier call cannot remain
            // when this face has no vertical metrics.
            vmtx = null;
            if (vhea != null) {
                if (!reader.getTables().containsKey("vmtx")) {
                    vmtx = null;
                }
                else {
                    reader.seekTable("vmtx");
                    // The vertical metric count comes from vhea, which is why 'vmtx' is read only
                    // when 'vhea' exists.
                    vmtx = new InflateTable(reader.tableReader(), vhea.numberOfVMetrics & 0xFFFF, maxp.numGlyphs & 0xFFFF);
                }
            }
            cmap = readCmap();
            if (reader.getTables().containsKey("kern")) {
                reader.seekTable("kern");
                kerning = KerningTable.parse(reader.tableReader());
            }
            else {
                kerning = new KerningTable();
            }
            FontFile file = new FontFile();
            file.setInCollection(isTtc);
            // The CFF charset map is stored only for CID-keyed CFF data.
            if (reader.getTables().containsKey("CFF ")) {
                // CFF fonts
                file.setCff();
                CffFont cff = readCff();
                file.setCid(cff.isCid());
                if (cff.isCid()) {
                    file.setCffCharset(cff.getCharset().getCharsetMap());
                }
            }
            file.setUnitsPerEm(head.unitsPerEm & 0xFFFF);
            file.setXMin(head.xMin);
            file.setYMin(head.yMin);
            file.setXMax(head.xMax);
            file.setYMax(head.yMax);
            file.copyNames(nameTable);
            // For example, typoAscender 800, typoDescender 200 and typoLineGap 100 give (800, -200, 700).
            file.setTypoMetrics(new IntTriple(os2.typoAscender, -os2.typoDescender, os2.typoAscender - os2.typoDescender + os2.typoLineGap));
            // For example, winAscent 900, winDescent 300, descender 800 and ascender -200
            // give 200. With lineGap 350 the gap is 150 and the third metric is
            // 1350. A negative difference is clamped to 0.
            int lineHeight = os2.winAscent + os2.winDescent - (hhea.descender - hhea.ascender);
            int lineGap = Math.max(0, hhea.lineGap - lineHeight);
            // CFF fonts drop the gap, so their third win metric is just winAscent plus winDescent.
            if (file.isCff()) {
                lineGap = 0;
            }
            file.setWinMetrics(new IntTriple(os2.winAscent, os2.winDescent, os2.winAscent + os2.winDescent + lineGap));
            file.setUseTypoMetrics(os2.usesTypoMetrics());
            // Typo metrics become the line metrics only when OS/2 asks for them and the font is
            // not CFF; otherwise the win metrics are used.
            file.setLineMetrics(os2.usesTypoMetrics() && !file.isCff() ? file.getTypoMetrics() : file.getWinMetrics());
            // atan2 is turned into degrees and negated. For example, caretOffset 1 and xMaxExtent
            // 1 give -45.0.
            file.setItalicAngle((float)-(Math.atan2(hhea.caretOffset, hhea.xMaxExtent) * 180.0 / Math.PI));
            file.setOs2Version(os2.version);
            file.setStrikeoutPosition(os2.strikeoutPosition);
            file.setSubscriptYSize(os2.subscriptYSize);
            file.setSubscriptYOffset(os2.subscriptYOffset);
            file.setSubscriptXOffset(os2.subscriptXOffset);
            file.setSuperscriptYOffset(os2.superscriptYOffset);
            file.setStyleFlags(getStyleFlags());
            file.setCapHeight(os2.capHeight);
            file.setAvgCharWidth(os2.xAvgCharWidth);
            // A face is symbolic when either its cmap or its code-page ranges say so; the
            // non-short-circuit | evaluates both.
            file.setSymbol(cmap.isSymbol() | os2.codePageRanges.isNegative());
            file.setEastAsian(os2.unicodeRanges.hasEastAsianRanges());
            file.setUnicodeRanges(os2.unicodeRanges);
            String psName = file.getFamilyName();
            // The flag is true when the family name starts with one of a fixed list of prefixes or
            // contains "MS", and it only steers how buildLookup orders the cmap lookup.
            boolean useOrdering = psName.startsWith("Adobe")
                    || psName.startsWith("Arial")
                    || psName.startsWith("Times")
                    || psName.startsWith("Microsoft")
                    || psName.startsWith("Tahoma")
                    || psName.startsWith("Courier")
                    || psName.startsWith("Comic")
                    || psName.startsWith("Verdana")
                    || psName.startsWith("Webdings")
                    || psName.startsWith("Calibri")
                    || psName.startsWith("Cambria")
                    || psName.startsWith("Comic")
                    || psName.startsWith("Georgia")
                    || psName.startsWith("Segoe")
                    || psName.startsWith("FangSong")
                    || psName.startsWith("SimSun")
                    || psName.startsWith("Symbol")
                    || psName.startsWith("Trebuchet")
                    || psName.startsWith("Yu")
                    || psName.contains("MS");
            file.setCmapTable(cmap.buildLookup(hmtx, vmtx, file.isSymbol(), useOrdering));
            file.setCmap(cmap);
            // True when fsType bit 2 (value 4) is set and bit 3 (value 8) is clear; for example
            // 0x0004 gives true and 0x000C gives false.
            file.setPreviewPrintOnly((os2.fsType & 0xFFFF & 1 << 2) != 0 && (os2.fsType & 0xFFFF & 1 << 3) == 0);
            // store the kerning pairs
            file.setKerningPairs(kerning.getPairs());
            // A weight class of 600 or less counts as below bold, so 600 gives true and 700 gives
            // false.
            file.setWeightBelowBold((os2.weightClass & 0xFFFF) <= 600);
            // The source is kept because the write and subset methods reopen it through getSource.
            file.setSource(input);
            return file;
        }
        finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Repackages every table of the selected face unchanged into a ZipArchiveWriter created with
     * the directory version, in the order of the table map's key collection.
     */
    final void writeFont(FontFile font, ByteChannel dstStream) throws Exception {
        Objects.requireNonNull(font, "font");
        ByteChannel stream = font.getSource().open();
        try {
            reader = new FontReader(stream);
            selectFontByName(font.getFullFontName());
            ZipArchiveWriter writer = new ZipArchiveWriter(reader.getDirectory().version);
            for (String key : (Collection<String>) reader.getTables().keyCollection()) {
                writer.onFontBytes(key, reader.tableBytes(key));
            }
            writer.onResult(dstStream);
        }
        finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Reads only 'head' to learn the loca offset format, then returns the outlines GlyfRewriter
     * extracts for the remapped glyphs, passing dimension through.
     */
    final IntHashMap readGlyphOutlines(FontFile font, SparseArray2 glyphRemap, int dimension) throws Exception {
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(glyphRemap, "oldToNewGlyphIndexes");
        ByteChannel stream = font.getSource().open();
        try {
            reader = new FontReader(stream);
            selectFontByName(font.getFullFontName());
            FontHeadTable headTable = readHead();
            GlyfRewriter rewriter = new GlyfRewriter(reader.tableReader(), headTable.usesShortOffsets());
            return rewriter.readGlyphs(getRequiredTable("loca"), getRequiredTable("glyf"), glyphRemap, dimension);
        }
        finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Steps run in a fixed order: onProgress with the directory version, the rebuilt glyph tables,
     * then the metadata tables, whose OS/2 rewrite is controlled by hintingCopy. The hinting
     * tables are copied whatever hintingCopy says, and onResult comes last.
     */
    final void writeSubset(FontFile font, SparseArray2 usedGlyphs, SparseArray2 glyphRemap, ByteChannel dstStream, FontLoadCallback stream, boolean hintingCopy) throws Exception {
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(glyphRemap, "oldToNewGlyphIndexes");
        Objects.requireNonNull(dstStream, "dstStream");
        ByteChannel input = font.getSource().open();
        try {
            reader = new FontReader(input);
            selectFontByName(font.getFullFontName());
            /* subsetting */
            stream.onProgress(reader.getDirectory().version);
            writeGlyphTables(usedGlyphs, glyphRemap, stream);
            copyMetadataTables(stream, hintingCopy);
            copyHintingTables(stream);
            stream.onResult(dstStream);
        }
        finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Besides returning the FontFile, this leaves head, os2 and nameTable set for this font, which
     * buildEmbeddedFont relies on.
     */
    public final FontFile readFontBytes(byte[] fileBytes, String fontName) throws Exception {
        return readFont(new ByteArrayContent(fileBytes), fontName);
    }

    /**
     * Unlike writeSubset, only loca and glyf are rebuilt, through rewriteGlyphs; hmtx, hhea, maxp,
     * cmap and post are copied from the source unchanged.
     */
    final void writeTrueTypeSubset(FontFile font, SparseArray2 glyphRemap, ByteChannel dstStream, FontLoadCallback callback, boolean copyHinting) throws Exception {
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(dstStream, "dstStream");
        ByteChannel stream = font.getSource().open();
        try {
            reader = new FontReader(stream);
            selectFontByName(font.getFullFontName());
            /* subsetting */
            callback.onProgress(reader.getDirectory().version);
            FontHeadTable headTable = readHead();
            GlyfRewriter rewriter = new GlyfRewriter(reader.tableReader(), headTable.usesShortOffsets());
            rewriter.rewriteGlyphs(getRequiredTable("loca"), getRequiredTable("glyf"), glyphRemap);
            callback.onFontBytes("loca", rewriter.getLocaData().toByteArray());
            callback.onFontBytes("glyf", rewriter.getGlyfData().toByteArray());
            copyTable(callback, "hmtx");
            copyTable(callback, "hhea");
            copyTable(callback, "maxp");
            copyTable(callback, "cmap");
            copyTable(callback, "post");
            copyMetadataTables(callback, copyHinting);
            copyHintingTables(callback);
            callback.onResult(dstStream);
        }
        finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Subsets the CFF data by the used-glyph set. When isSymbolic is true, the CFF bytes go
     * straight to dstStream and the callback never receives onResult; otherwise the CFF bytes and
     * copied tables go through the callback with OS/2 unmodified and no hinting tables.
     */
    final void writeCffSubset(FontFile font, SparseArray2 usedGlyphs, ByteChannel dstStream, boolean isSymbolic, FontLoadCallback stream) throws Exception {
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(dstStream, "dstStream");
        ByteChannel input = font.getSource().open();
        try {
            reader = new FontReader(input);
            selectFontByName(font.getFullFontName());
            /* subsetting */
            stream.onProgress(reader.getDirectory().version);
            CffFont cff = readCff();
            cff.subset(usedGlyphs);
            if (isSymbolic) {
                cff.writeTo(dstStream);
                return;
            }
            stream.onFontBytes("CFF ", cff.toBytes());
            copyTable(stream, "hmtx");
            copyTable(stream, "hhea");
            copyTable(stream, "maxp");
            copyTable(stream, "cmap");
            copyTable(stream, "post");
            copyMetadataTables(stream, false);
            stream.onResult(dstStream);
        }
        finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Adds one TextStyle per face to fonts and returns without changes when the source is not
     * ready. Every exception is swallowed, so faces added before a failure stay in the list. A
     * plain file whose directory is not recognized adds nothing.
     */
    public final void collectFonts(ArrayList fonts, ColorSource source, PaintSource paint) {
        try {
            if (!source.isReady()) {
                return;
            }
            ByteChannel stream = source.open();
            try {
                reader = new FontReader(stream);
                TtcHeader ttc = new TtcHeader(reader.tableReader());
                if (ttc.isTtc()) {
                    int index = paint.getIndex();
                    // Every face of a collection shares the same index from paint and is marked
                    // in a collection.
                    for (int i = 0; i < ttc.count(); i++) {
                        ttc.selectFont(i);
                        reader.readDirectory();
                        ArrayListUtil.addReturnIndex(fonts, createFontInfo(source, true, index));
                    }
                }
                else if (seekTo(0L)) {
                    ArrayListUtil.addReturnIndex(fonts, createFontInfo(source, false, paint.getIndex()));
                }
            }
            finally {
                if (stream != null) {
                    stream.close();
                }
            }
        }
        catch (Exception ignored) {}
    }

    /**
     * Builds a header followed by the font data. Inputs shorter than 0x400000 bytes are compressed
     * with MtxUtils and get flag 4; larger ones are copied, passed through EotDecoder.decode and
     * get flag 0x10000000. The header fields come from the os2, head and nameTable fields that
     * readFontBytes loads.
     */
    public final byte[] buildEmbeddedFont(byte[] fileBytes, String fontName, boolean isCff) throws Exception {
        ByteBuffer2 stream = new ByteBuffer2();
        try {
            int rootStringSize = fileBytes.length;
            int fontFlags;
            byte[] compressed;
            if (rootStringSize < 0x400000) {
                compressed = MtxUtils.compress(fileBytes);
                fontFlags = 4;
            }
            else {
                // no compression
                compressed = new byte[rootStringSize];
                System.arraycopy(fileBytes, 0, compressed, 0, rootStringSize);
                EotDecoder.decode(compressed);
                fontFlags = 0x10000000;
            }
            if (compressed == null) {
                // A null result from the compression step makes the whole method return null; the
                // buffer is still closed by the finally block.
                return null;
            }
            if (isCff) {
                fontFlags |= 1;
            }
            // The root string is empty, so writing it below adds no bytes.
            byte[] rootString = new byte[0];
            FontFile font = readFontBytes(fileBytes, fontName);
            // The family name gets a trailing NUL before encoding; the version and full-name
            // strings below are encoded without one.
            String name = StringUtils5.format("{0}{1}", font.getFamilyName(), '\0');
            byte[] familyName = Charset2.getUnicode().encodeString(name);
            // The subfamily string uses only the OS/2 style bits, not getStyleFlags, so name-based
            // bold or italic does not count here; for example 3 selects "BoldItalic".
            int fontStyle = os2.styleFlagBits();
            byte[] subFamilyName;
            if ((fontStyle & 2) != 0 && (fontStyle & 1) != 0) {
                subFamilyName = Charset2.getUnicode().encodeString("BoldItalic\0");
            }
            else if ((fontStyle & 2) != 0) {
                subFamilyName = Charset2.getUnicode().encodeString("Italic\0");
            }
            else if ((fontStyle & 1) != 0) {
                subFamilyName = Charset2.getUnicode().encodeString("Bold\0");
            }
            else {
                subFamilyName = Charset2.getUnicode().encodeString("Regular\0");
            }
            byte[] versionString = Charset2.getUnicode().encodeString(nameTable.getVersion());
            byte[] fullName = Charset2.getUnicode().encodeString(font.getFullFontName());
            BinaryWriter writer = new BinaryWriter(stream);
            writer.writeInt(0); // Placeholder for total font size
            writer.writeInt(0);
            writer.writeInt(0x10000);
            writer.writeInt(0);
            writer.writeBytes(os2.panose.getBytes());
            writer.writeByte(os2.codePageRanges.getFlagByte());
            // One byte, 1 when fsSelection bit 0 is set and 0 otherwise.
            writer.writeByte((byte)((os2.fsSelection & 0xFFFF & 1) != 0 ? 1 : 0));
            writer.writeInt(os2.weightClass & 0xFFFF);
            writer.writeShort(os2.fsType);
            writer.writeShortLE((short)0x504C);
            writer.writeInt(os2.unicodeRanges.getWord0());
            writer.writeInt(os2.unicodeRanges.getWord1());
            writer.writeInt(os2.unicodeRanges.getWord2());
            writer.writeInt(os2.unicodeRanges.getWord3());
            writer.writeInt(os2.codePageRanges.getLow());
            writer.writeInt(os2.codePageRanges.getHigh());
            writer.writeInt(head.checksumAdjustment);
            // 16 reserved
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeShort((short)0);
            // FamilyName
            writer.writeShort((short)familyName.length);
            writer.writeBytes(familyName);
            writer.writeShort((short)0);
            // SubFamily Name
            writer.writeShort((short)subFamilyName.length);
            writer.writeBytes(subFamilyName);
            writer.writeShort((short)0);
            // Version Name
            writer.writeShort((short)versionString.length);
            writer.writeBytes(versionString);
            writer.writeShort((short)0);
            // Full Name
            writer.writeShort((short)fullName.length);
            writer.writeBytes(fullName);
            writer.writeShort((short)0);
            writer.writeShort((short)0);

            // Root string
            writer.writeBytes(rootString);
            writer.writeInt(0x50475342);
            writer.writeInt(1252);

            writer.writeShort((short) 0);
            writer.writeShort((short) 0);
            writer.writeInt(0);
            writer.writeInt(0);

            // The position after the header is where the font data will start, so it equals the
            // header length.
            int fontDataOffset = (int) writer.getStream().getPosition();

            long fpos = writer.getStream().getPosition();
            // Seeks back to replace the first four ints. For example, a 200-byte header with 1000
            // compressed bytes gives a total of 1200, followed by the compressed length, a
            // constant and the flags. The position is then restored so the data is appended after
            // the header.
            writer.getStream().setPosition(0L);
            writer.writeInt((int) ((fontDataOffset & 0xFFFFFFFFL) + compressed.length)); // Total font size
            writer.writeInt(compressed.length);
            writer.writeInt(0x20002);
            writer.writeInt(fontFlags);
            writer.getStream().setPosition(fpos);
            writer.writeBytes(compressed);
            return stream.toByteArray();
        }
        finally {
            stream.close();
        }
    }

    /**
     * Reads 'post' and orders the used-glyph mapping by priority for a Type42FontWriter, which
     * then serves as the callback. After that it follows writeSubset's order, with OS/2 left
     * unmodified and the hinting tables copied.
     */
    final void writeType42Subset(FontFile font, SparseArray2 usedGlyphMapping, SparseArray2 tableRemap, ByteChannel dstStream) throws Exception {
        Objects.requireNonNull(font, "font");
        /* preconditions */
        Objects.requireNonNull(tableRemap, "oldToNewGlyphIndexes");
        Objects.requireNonNull(dstStream, "dstStream");
        ByteChannel stream = font.getSource().open();
        try {
            reader = new FontReader(stream);
            selectFontByName(font.getFullFontName());
            /* subsetting */
            PostScriptTable postScript = readPost();
            RankedItem[] entries = RankedItemSorter.sortByPriority(usedGlyphMapping);
            Type42FontWriter writer = new Type42FontWriter(font, postScript, entries);
            writer.onProgress(reader.getDirectory().version);
            writeGlyphTables(usedGlyphMapping, tableRemap, writer);
            copyMetadataTables(writer, false);
            copyHintingTables(writer);
            writer.onResult(dstStream);
        }
        finally {
            if (stream != null) {
                stream.close();
            }
        }
    }
}
