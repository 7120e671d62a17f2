package app.codec;

import java.util.Iterator;

public final class CodePointMatcher {

    public static boolean containsCode(int codePoint, FontFile font) {
        return font.coversCodePoint(codePoint);
    }

    /**
     * Returns at the first code point the font has no glyph for. Empty text gives false.
     */
    public static boolean containsMissingGlyph(String text, FontFile font) throws Exception {
        CodePointIterator codePoints = new CodePointIterator(text);

        for (Iterator iterator = codePoints.iterator(); iterator.hasNext(); ) {
            Integer codePoint = (Integer) iterator.next();
            if (isMissingGlyph(codePoint, font)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null font never counts as missing a glyph. Otherwise this is true when the lookup is null
     * or its glyph id equals the fallback entry's glyph id.
     */
    public static boolean isMissingGlyph(int codePoint, FontFile font) throws Exception {
        if (font == null) {
            return false;
        } else {
            LayoutBounds bounds = font.getCmapTable().findGlyph(codePoint);
            return bounds == null ? true : bounds.getGlyphId() == font.getCmapTable().getFallbackGlyph().getGlyphId();
        }
    }
}
