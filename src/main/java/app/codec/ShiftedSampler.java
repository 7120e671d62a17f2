/*
 * Font metrics that measure each glyph by asking the font source for that glyph's advance width
 * scaled to the requested point size.
 */
package app.codec;

final class ShiftedSampler extends AbstractFontMetrics
{
    ShiftedSampler(FontFile font, float pointSize, boolean renderMode, boolean smallCapitals)
    {
        super(font, pointSize, renderMode, smallCapitals);
    }

    @Override
    protected final float measureGlyph(final int index, final float pointSize)
    {
        return source.getScaledAdvanceWidth(index, pointSize);
    }

}
