/*
 * Mutable holder for one font's metrics, names, style bits and lookup tables, filled through its
 * setters and read by layout and output code. Glyph widths and bearings are looked up in cmapTable
 * and scaled to pixels by toEmUnits, so cmapTable and unitsPerEm must be set before those calls.
 * Names stored by copyNames and the style bits feed getUniqueName and getFileName. The subset
 * factories pick a writer class from the cff flag and their arguments, and each writer is given
 * this object.
 */
package app.codec;

/**
 * Holds font metrics, names, style flags and lookup tables. Only weightBelowBold starts true; every other
 * flag starts false. setCff can only turn cff on.
 */
public final class FontFile {
    private SparseArray2 cffCharset;
    private int avgCharWidth;
    private FontLookup cmapTable;
    private ColorSource source;
    /**
     * Set only by lock(); nothing in this class clears it, and the setters here do not check it.
     */
    private boolean isLocked;
    private float italicAngle;
    private String subfamilyName;
    private String familyName;
    private int subscriptYSize;
    private String fullFontName;
    private int xMin;
    /**
     * Cache filled on first call to getUniqueName; while it holds a non-blank value it is returned
     * as is.
     */
    private String uniqueName;
    private int subscriptYOffset;
    private int superscriptYOffset;
    private int yMax;
    private int os2Version;
    private int xMax;
    private int capHeight;
    /**
     * Bit 0x01 is read as italic and bit 0x02 as serif, so a value of 3 reports both; the whole
     * value also goes into the unique name and the generated file name.
     */
    private int styleFlags;
    private UnicodeRangeSet unicodeRanges;
    private IntTriple lineMetrics;
    private IntTriple winMetrics;
    private IntTriple typoMetrics;
    private CmapSubtable cmap;
    private int unitsPerEm;
    private boolean useTypoMetrics;
    private int subscriptXOffset;
    /**
     * Set by copyNames to the PostScript name, or to the full name when that is blank.
     */
    private String displayName;
    private int yMin;
    private boolean inCollection;
    private boolean cid;
    private int strikeoutPosition;
    private boolean cff;
    private boolean symbol;
    private boolean eastAsian;
    private boolean previewPrintOnly;
    private boolean weightBelowBold = true;
    private ObjectIntMap2 kerningPairs;
    private boolean dirty;

    public final void setStrikeoutPosition(int strikeoutPosition) {
        this.strikeoutPosition = strikeoutPosition;
    }

    public final FontLookup getCmapTable() {
        return cmapTable;
    }

    public final void setCmapTable(FontLookup cmapTable) {
        this.cmapTable = cmapTable;
    }

    public final void setOs2Version(int os2Version) {
        this.os2Version = os2Version;
    }

    public final void setSuperscriptYOffset(int superscriptYOffset) {
        this.superscriptYOffset = superscriptYOffset;
    }

    public final void setXMin(int xMin) {
        this.xMin = xMin;
    }

    /**
     * Scales font units to pixels at the given size: with unitsPerEm 2048 and fontSizePx 12,
     * unitsPerPx is about 170.67 and 1024 units give 6.0. A unitsPerEm of 0 makes the divisor 0,
     * so the result is infinite, or NaN when valueUnits is also 0; a fontSizePx of 0 makes the
     * divisor infinite and the result 0.
     */
    public final float toEmUnits(float valueUnits, float fontSizePx) {
        float unitsPerPx = unitsPerEm / fontSizePx;
        return valueUnits / unitsPerPx;
    }

    public final String getFileName() {
        // Returns null when there is no source. A text source supplies its own name.
        if (source == null) {
            return null;
        }
        if (source instanceof TextSource) {
            return ((TextSource) source).getText();
        }
        // Builds a GUID-style name from the name hashes and the style flags
        byte[] data = new byte[16];
        // This path requires familyName and fullFontName to be non-null. Bytes 12 to 15 stay zero.
        ArrayUtils3.writeIntLittleEndian(familyName.hashCode(), data, 0);
        // Putting the style bits in bytes 4 to 7 gives italic and upright faces of the same family
        // different names.
        ArrayUtils3.writeIntLittleEndian(styleFlags, data, 4);
        ArrayUtils3.writeIntLittleEndian(fullFontName.hashCode(), data, 8);
        String name = new Key2(data).formatGuid("D");
        // The name is rebuilt on every call rather than cached, so calling setCff after an earlier
        // call switches the extension from ttf to otf.
        String ext = cff ? "otf" : "ttf";
        return StringUtils5.format("{0}.{1}", name, ext);
    }

    final void setCmap(CmapSubtable cmap) {
        this.cmap = cmap;
    }

    public final void setYMin(int yMin) {
        this.yMin = yMin;
    }

    final boolean isCid() {
        return cid;
    }

    final void setPreviewPrintOnly(boolean previewPrintOnly) {
        this.previewPrintOnly = previewPrintOnly;
    }

    public final IntTriple getLineMetrics() {
        return lineMetrics;
    }

    public final void setEastAsian(boolean eastAsian) {
        this.eastAsian = eastAsian;
    }

    public final boolean isEastAsian() {
        return eastAsian;
    }

    public final void setCff() {
        cff = true;
    }

    public final void setCapHeight(int capHeight) {
        this.capHeight = capHeight;
    }

    public final int getCapHeight() {
        return capHeight;
    }

    public final int getUnitsPerEm() {
        return unitsPerEm;
    }

    final float getScaledAdvanceWidth(int codePoint, float fontSizePx) {
        // Goes through getGlyphOrFallback, so a code point without its own glyph still yields a
        // width.
        LayoutBounds ch = cmapTable.getGlyphOrFallback(codePoint);
        // The width is in font units; toEmUnits turns it into pixels at fontSizePx.
        float en = ch.getWidth();
        float units = toEmUnits(en, fontSizePx);
        return units;
    }

    final boolean isPreviewPrintOnly() {
        return previewPrintOnly;
    }

    /**
     * Joins the entries in order with a hyphen between neighbours; an empty array gives an empty
     * string.
     */
    public static String joinWithHyphen(String[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; ++i) {
            String cur = args[i];
            StringUtil.appendIfNotNull(sb, cur);
            // The hyphen depends only on position, not on whether cur was appended, so with {"A",
            // null, "3"} a null middle entry that appendIfNotNull skips still leaves "A--3".
            if (i < args.length - 1) {
                StringUtil.appendIfNotNull(sb, "-");
            }
        }
        return sb.toString();
    }

    public final void setSubscriptYSize(int subscriptYSize) {
        this.subscriptYSize = subscriptYSize;
    }

    public final void markDirty() {
        dirty = true;
    }


    /**
     * Passes false for keepUnknownGlyphs and writeGid, so a CFF font gets a CffTableDirectory that
     * drops unknown glyphs unless invalidate is true.
     */
    public final TiffDirectoryBase newSubset(boolean writeTrueType) {
        return newSubset(writeTrueType, false, false);
    }

    public final int getAvgCharWidth() {
        return avgCharWidth;
    }

    public final void setLineMetrics(IntTriple nums) {
        lineMetrics = nums;
    }

    public final IntTriple getWinMetrics() {
        return winMetrics;
    }

    public final String getFullFontName() {
        return fullFontName;
    }

    public final void setUnicodeRanges(UnicodeRangeSet table) {
        unicodeRanges = table;
    }

    /**
     * One-way: there is no method here that unlocks.
     */
    public final void lock() {
        isLocked = true;
    }

    /**
     * Throws NullPointerException until setUnicodeRanges has been called.
     */
    final boolean coversCodePoint(int codePoint) {
        return unicodeRanges.containsCodePoint(codePoint);
    }

    public final IntTriple getTypoMetrics() {
        return typoMetrics;
    }

    /**
     * Unlike newSubset, the non-CFF case here gives TrueTypeSubsetter2, and the CFF case always
     * drops unknown glyphs.
     */
    public final TiffDirectoryBase newIdKeepingSubset() {
        if (cff) {
            return new CffTableDirectory(this, false);
        }
        return new TrueTypeSubsetter2(this);
    }

    public final String getFamilyName() {
        return familyName;
    }

    public final void setItalicAngle(float italicAngle) {
        this.italicAngle = italicAngle;
    }

    public final ColorSource getSource() {
        return source;
    }

    public final boolean usesTypoMetrics() {
        return useTypoMetrics;
    }

    public final void setAvgCharWidth(int avgCharWidth) {
        this.avgCharWidth = avgCharWidth;
    }

    final SparseArray2 getCffCharset() {
        return cffCharset;
    }

    /**
     * getAscent, getDescent and getLineSpacing read the first, second and third
     * values of lineMetrics; all three throw until setLineMetrics has been called.
     */
    public final int getAscent() {
        return lineMetrics.getFirst();
    }

    public final void setXMax(int xMax) {
        this.xMax = xMax;
    }

    public final void setSubscriptXOffset(int subscriptXOffset) {
        this.subscriptXOffset = subscriptXOffset;
    }

    final boolean isInCollection() {
        return inCollection;
    }

    final float getScaledLeftBearing(int codePoint, float fontSizePx) {
        LayoutBounds ch = cmapTable.getGlyphOrFallback(codePoint);
        // Reads the glyph's getRight value, not its width, and scales it with the same toEmUnits
        // conversion as getScaledAdvanceWidth.
        float en = ch.getRight();
        float units = toEmUnits(en, fontSizePx);
        return units;
    }

    final void setCid(boolean cid) {
        this.cid = cid;
    }


    final void copyNames(NameTable2 names) {
        familyName = names.getFamilyName();
        subfamilyName = names.getSubfamilyName();
        fullFontName = names.getFullName();
        // The PostScript name wins whenever isNotBlank accepts it; otherwise the full name is
        // used. uniqueName is not reset here.
        displayName = StringUtils4.isNotBlank(names.getPostScriptName())
                ? names.getPostScriptName()
                : names.getFullName();
    }

    public final void setSource(ColorSource source) {
        this.source = source;
    }

    public final float getItalicAngle() {
        return italicAngle;
    }

    public final int getXMin() {
        return xMin;
    }

    public final boolean isCff() {
        return cff;
    }

    public final void setWinMetrics(IntTriple nums) {
        winMetrics = nums;
    }

    public final int getDescent() {
        return lineMetrics.getSecond();
    }

    public final int getLineSpacing() {
        return lineMetrics.getThird();
    }

    public final boolean isWeightBelowBold() {
        return weightBelowBold;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setWeightBelowBold(boolean weightBelowBold) {
        this.weightBelowBold = weightBelowBold;
    }

    /**
     * Tests bit 0x01 of styleFlags alone; other bits do not affect the result.
     */
    public final boolean isItalic() {
        return (styleFlags & 0x01) != 0;
    }


    public final String getUniqueName() {
        // The joined name is built once and kept. Later changes to fullFontName, familyName or styleFlags
        // do not refresh it while the cached value is non-blank.
        if (!StringUtils4.isNotBlank(uniqueName)) {
            // Joins full name, family name and the style bits' text: full name "Sans Bold" and
            // family "Sans" give "Sans Bold-Sans-" followed by the formatted flags, and a null
            // name is handled by joinWithHyphen.
            uniqueName = joinWithHyphen(
                    new String[]{
                            fullFontName,
                            familyName,
                            NumberText.formatIntPlainAlt(styleFlags)
                    }
            );
        }
        return uniqueName;
    }

    public final boolean isLocked() {
        return isLocked;
    }

    public final int getStyleFlags() {
        return styleFlags;
    }

    public final int getYMax() {
        return yMax;
    }

    public final void setYMax(int yMax) {
        this.yMax = yMax;
    }

    public final void setUnitsPerEm(int unitsPerEm) {
        this.unitsPerEm = unitsPerEm;
    }

    final void setCffCharset(SparseArray2 cffCharset) {
        this.cffCharset = cffCharset;
    }

    public final int getXMax() {
        return xMax;
    }

    public final boolean isSerif() {
        return (styleFlags & 0x02) != 0;
    }

    public final int getYMin() {
        return yMin;
    }

    public final void setUseTypoMetrics(boolean useTypoMetrics) {
        this.useTypoMetrics = useTypoMetrics;
    }

    public final boolean isSymbol() {
        return symbol;
    }

    public final void setSubscriptYOffset(int subscriptYOffset) {
        this.subscriptYOffset = subscriptYOffset;
    }

    final void setInCollection(boolean inCollection) {
        this.inCollection = inCollection;
    }

    public final void setTypoMetrics(IntTriple metrics) {
        typoMetrics = metrics;
    }

    public final void setSymbol(boolean symbol) {
        this.symbol = symbol;
    }

    public final void setStyleFlags(int styleFlags) {
        this.styleFlags = styleFlags;
    }

    public final String encodeGlyphNames(String sourceText) {
        StringBuilder sb = new StringBuilder();
        CodePointIterator chars = new CodePointIterator(sourceText);
        // A code point with no matching range is written out unchanged; otherwise the matched entry's
        // character code is written.
        for (int ch : (Iterable<Integer>) chars) {
            int glyphIndex = ch;
            // Unlike getGlyphOrFallback, findGlyph can return null, which the check below relies
            // on.
            LayoutBounds range = cmapTable.findGlyph(ch);
            if (range != null) {
                glyphIndex = range.getCharCode();
            }
            // The replacement code point is turned back into text, so the result has one entry per
            // input code point.
            String symbol = CodePoints.codePointToString(glyphIndex);
            StringUtil.appendIfNotNull(sb, symbol);
        }
        return sb.toString();
    }

    /**
     * invalidate is checked first, so it yields a TrueTypeSubsetWriter even for a CFF font;
     * keepUnknownGlyphs only matters on the CFF path and writeGid only on the last path.
     */
    public final TiffDirectoryBase newSubset(boolean invalidate, boolean keepUnknownGlyphs, boolean writeGid) {
        if (invalidate) {
            return new TrueTypeSubsetWriter(this);
        } else if (cff) {
            return new CffTableDirectory(this, keepUnknownGlyphs);
        } else {
            return new IndexMappingEncoder(this, writeGid);
        }
    }

    final void setKerningPairs(ObjectIntMap2 kerningPairs) {
        this.kerningPairs = kerningPairs;
    }
}
