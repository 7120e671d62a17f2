/*
 * A mutable text style tied to a GlyphSource. Antialiasing is on and the font name is Arial by
 * default. The constructor creates shadow options bound to the same parent and an empty stroke
 * map, so the getters return non-null objects until a setter stores something else. Setters keep
 * the object they are given.
 */
package app.codec;

public final class TextStyle2 extends ValueHolder
{
    private boolean     antialiased = true;
    private String      fontName = "Arial";
    private GlyphSource parent;
    private ParseOptions shadow;
    private StringKeyMap2 stroke;

    public TextStyle2(GlyphSource parent)
    {
        this.parent = parent;
        // The shadow options share this style's parent.
        shadow = new ParseOptions(parent);
        stroke = new StringKeyMap2();
    }

    public final GlyphSource getParent()
    {
        return parent;
    }

    public final void setStroke(StringKeyMap2 stroke)
    {
        this.stroke = stroke;
    }

    public final String getFontName()
    {
        return fontName;
    }

    public final void setShadow(ParseOptions shadow)
    {
        this.shadow = shadow;
    }

    public final ParseOptions getShadow()
    {
        return shadow;
    }

    public final StringKeyMap2 getStroke()
    {
        return stroke;
    }

    public final boolean isAntialiased()
    {
        return antialiased;
    }

    public final void setFontName(String fontName)
    {
        this.fontName = fontName;
    }

    public final void setAntialiased(boolean antialiased)
    {
        this.antialiased = antialiased;
    }
}
