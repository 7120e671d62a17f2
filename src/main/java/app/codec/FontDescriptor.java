/*
 * Mutable holder for font naming and metrics (name, size, ascent, flags and style), each read and
 * written through a plain getter and setter with no checks.
 */
package app.codec;

public final class FontDescriptor
{
    private String fontName;

    private float fontSizeValue;

    private int ascent;

    private int flags;

    /**
     * Style starts as ColorUtils.TRANSPARENT instead of zero; the other fields start at the Java
     * defaults of null or zero.
     */
    private int style = ColorUtils.TRANSPARENT;


    public final int getAscent()
    {
        return ascent;
    }


    public final void setAscent(int ascent1)
    {
        ascent = ascent1;
    }


    public final int getFlags()
    {
        return flags;
    }


    public final void setFlags(int flags1)
    {
        flags = flags1;
    }


    public final float getFontSizeValue()
    {
        return fontSizeValue;
    }


    public final void setFontSizeValue(float fontSizeValue1)
    {
        fontSizeValue = fontSizeValue1;
    }


    public final String getFontName()
    {
        return fontName;
    }


    public final void setFontName(String fontName1)
    {
        fontName = fontName1;
    }


    public final int getStyle()
    {
        return style;
    }


    public final void setStyle(int style1)
    {
        style = style1;
    }
}
