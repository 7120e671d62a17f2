/*
 * Writes a font's glyph outlines as SVG markup through the XML writer taken from the parent's
 * context. writeFont emits a font element, scales the font metrics into font-face attributes, then
 * writes missing-glyph and glyph elements. writeGlyphs instead writes path elements whose ids
 * combine the font key and the code point. Both share writeGlyphList, where the strict flag picks
 * the element form.
 */
package app.codec;

final class SvgFontWriter extends KeyBase {
	private IndentingXmlWriter writer;
	
    public SvgFontWriter(SvgResourceWriter parent)
    {
        super(parent);
        writer = parent.getContext();
    }
    
    private void writeGlyphList(TiffDirectoryBase dir, boolean strict) throws Exception
    {
        FontFile parent = dir.getParent();
        // The outlines are keyed by glyph index; the glyph map links each code point to one of
        // those indexes.
        IntHashMap glyphs = dir.getGlyphOutlines(getParameters().getFolder());
        SvgPathWriter truncator = new SvgPathWriter();
        String str = getParameters().computeKey(parent);
        // Only the non-strict form writes a missing-glyph element, drawn from the outline at glyph
        // index 0.
        if (!strict)
        {
            CacheHolder glyphData = (CacheHolder) glyphs.get(0);
            writer.writeStartTag("missing-glyph");
            writer.writeAttribute("d", truncator.toPathString(SegmentBuilder.buildPath(glyphData, false)));
            writer.writeEndTag();
        }
        for (int index = 0; index < dir.getGlyphMap().getCount(); ++index)
        {

        	int codePoint = dir.getGlyphMap().getKeyAt(index);
            CacheHolder glyphData = (CacheHolder) glyphs.get((Integer) dir.getGlyphMap().getValueAt(index));
            if (strict)
            {
                writer.writeStartTag("path");
                // The id is the font key, then "c", then the decimal code point.
                writer.writeAttribute("id", StringUtils5.format("{0}c{1}", new Object[]
                {
                    (Object) str,
                    (Object) codePoint
                }));
            }
            else
            {
                writer.writeStartTag("glyph");
                writer.writeAttribute("unicode", CodePoints.codePointToString(codePoint));
                // The advance is the right edge of the code point's glyph from the font's cmap
                // table, or its fallback glyph, scaled by toUnits.
                writer.writeAttribute("horiz-adv-x", Integer.toString(toUnits(parent.getCmapTable().getGlyphOrFallback(codePoint).getRight(), parent)));
            }
            // Code point 32, the space, gets the bare path "M0,0". Every other glyph is built from
            // its outline with the strict flag.
            writer.writeAttribute("d", codePoint != 32 ? truncator.toPathString(SegmentBuilder.buildPath(glyphData, strict)) : "M0,0");
            writer.writeEndTag();
        }
    }

    public static int toUnits(int value, FontFile parent)
    {
        // Rescales font units to 1024 per em before conversion. For example, value 500 with
        // unitsPerEm 2048 gives 250.
        return UnitConverter.pointsToTwentieths(1024f * (float) value / parent.getUnitsPerEm());
    }

    public final void writeGlyphs(TiffDirectoryBase dir) throws Exception
    {
        writeGlyphList(dir, true);
    }

    public final void writeFont(TiffDirectoryBase dir) throws Exception
    {
        FontFile parent = dir.getParent();
        String str = getParameters().computeKey(parent);
        writer.writeStartTag("font");
        writer.writeAttribute("id", str);
        writer.writeAttribute("horiz-adv-x", Integer.toString(toUnits(parent.getXMax(), parent)));
        writer.writeStartTag("font-face");
        writer.writeAttribute("font-family", parent.getFamilyName());
        writer.writeAttribute("font-weight", CssValues.fontWeight(parent.getStyleFlags()));
        writer.writeAttribute("font-style", CssValues.fontStyle(parent.getStyleFlags()));
        // A fixed value, not read from the font; every metric here passes through toUnits.
        writer.writeAttribute("units-per-em", "20480");
        writer.writeAttribute("cap-height", Integer.toString(toUnits(parent.getCapHeight(), parent)));
        writer.writeAttribute("x-height", Integer.toString(toUnits(parent.getAscent() + parent.getDescent(), parent)));
        writer.writeAttribute("ascent", Integer.toString(toUnits(parent.getAscent(), parent)));
        writer.writeAttribute("descent", Integer.toString(toUnits(parent.getDescent(), parent)));
        writer.writeStartTag("font-face-src");
        writer.writeStartTag("font-face-name");
        writer.writeAttribute("name", parent.getFullFontName());
        // These three end tags close font-face-name, font-face-src and font-face in turn.
        writer.writeEndTag();
        writer.writeEndTag();
        writer.writeEndTag();
        writeGlyphList(dir, false);
        // Closes the font element only after its glyph children are written.
        writer.writeEndTag();
    }
}
