/*
 * Converts a font file's vertical metrics to point values at a given size, and measures character
 * and text widths. The constructor picks either the font's own ascent, descent and line spacing or
 * a rebalanced set, and stores them in points through setMetrics. Subclasses supply raw glyph
 * widths through measureGlyph. Fonts whose family name is in FONT_NAMES get a small per-character
 * allowance on top of that width. The stored vertical values can later be overwritten through the
 * setters.
 */
package app.codec;

import java.util.Iterator;

abstract class AbstractFontMetrics implements TextMetrics {
    /**
     * A font whose family name is in this list gets extra width on every character.
     */
    private static String[] FONT_NAMES = {
            "FangSong", "KaiTi", "MS Gothic", "MS Mincho", "MS PGothic", "MS PMincho", "MS UI Gothic", "NSimSun",
            "SimHei", "SimSun", "SimSun-ExtB"
    };
    protected FontFile source;
    private float lineSpacingPoints;
    private float ascentPoints;
    private float descentPoints;
    private boolean isEastAsianFont;

    /**
     * checkName controls only the per-character width allowance. The rebalanced vertical metrics
     * depend instead on honorHinting together with the font's own isEastAsian answer.
     */
    protected AbstractFontMetrics(FontFile source, float fontSize, boolean checkName, boolean honorHinting) {
        this.source = source;
        if (checkName) {
            String fontName = source.getFamilyName();
            isEastAsianFont = ArrayUtils3.containsString(FONT_NAMES, fontName);
        } else {
            isEastAsianFont = false;
        }
        int truetypeAscent = source.getAscent();
        int truetypeDescent = source.getDescent();
        int advanceHeight = source.getLineSpacing();
        // Spreads the excess of ascent plus descent over the em size between ascent and descent,
        // giving any odd unit to descent. It then adds 30% of that height, minus the excess, as
        // line gap, clamped at 0. Example: ascent 880, descent 120, em 1000 gives excess 0 and gap
        // 300, so line spacing is 1300. Doubled descent 240 plus 880 is 1120, which fits within
        // 1300, so descent becomes 240.
        if (honorHinting && source.isEastAsian()) {
            int windowsHeight = truetypeAscent + truetypeDescent;
            int emSize = source.getUnitsPerEm();
            int halfLeading = windowsHeight - emSize;
            int interLine = (int) (windowsHeight * 0.3) - halfLeading;
            int ascent = truetypeAscent + halfLeading / 2;
            int descent = truetypeDescent + (halfLeading - halfLeading / 2);
            int lineSpacing = ascent + descent + (interLine > 0 ? interLine : 0);
            int twiceDescent = descent * 2;
            if (twiceDescent + ascent <= lineSpacing) {
                descent = twiceDescent;
            }
            setMetrics(ascent, descent, lineSpacing, fontSize);
        } else {
            setMetrics(truetypeAscent, truetypeDescent, advanceHeight, fontSize);
        }
    }

    private void setMetrics(int ascent, int descent, int lineSpacing, float fontSize) {
        ascentPoints = source.toEmUnits(ascent, fontSize);
        descentPoints = source.toEmUnits(descent, fontSize);
        lineSpacingPoints = source.toEmUnits(lineSpacing, fontSize);
    }

    @Override
    public float getAscentPoints() {
        return ascentPoints;
    }

    @Override
    public float getCharWidthPoints(int characterCode, float fontSize) {
        // Listed families gain fontSize × 0.004 per character, so a 12-point glyph gains 0.048.
        // getRawCharWidthPoints returns the width without this allowance.
        return measureGlyph(characterCode, fontSize) + (isEastAsianFont ? (fontSize * 0.004f) : 0);
    }

    @Override
    public float getDescentPoints() {
        return descentPoints;
    }

    @Override
    public float getLineSpacingPoints() {
        return lineSpacingPoints;
    }

    protected abstract float measureGlyph(int characterCode, float fontSize);

    @Override
    public float getRawCharWidthPoints(int characterCode, float fontSize) {
        return measureGlyph(characterCode, fontSize);
    }

    @Override
    public float getTextWidthPoints(String text, float fontSize) {
        float width = 0;
        // Sums getCharWidthPoints over every value the iterator yields, so the allowance is added
        // once per item. An empty text gives 0.
        Iterator iter = new CodePointIterator(text).iterator();
        while (iter.hasNext()) {
            int codepoint = (Integer) iter.next();
            float charWidth = getCharWidthPoints(codepoint, fontSize);
            width += charWidth;
        }
        return width;
    }

    @Override
    public void setAscentPoints(float ascentPoints) {
        this.ascentPoints = ascentPoints;
    }

    @Override
    public void setDescentPoints(float descentPoints) {
        this.descentPoints = descentPoints;
    }

    @Override
    public void setLineSpacingPoints(float lineSpacingPoints) {
        this.lineSpacingPoints = lineSpacingPoints;
    }
}
