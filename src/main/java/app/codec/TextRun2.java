/*
 * Holds fixed text-drawing values (font, size, character spacing, text and render mode) with no
 * setters; execute hands the instance to the visitor's visit overload for this type.
 */
package app.codec;

public final class TextRun2 extends AbstractSetting
{
    private SizedFont font;

    private float fontSize;

    private float charSpacing;

    private int renderMode;

	private String text;


	@Override
    public final void execute(NodeVisitor visitor) throws Exception
    {
        visitor.visit(this);
    }


    public final SizedFont getFont()
    {
        return font;
    }


    public final float getFontSize()
    {
        return fontSize;
    }


    public final String getText()
    {
        return text;
    }


    public final float getCharSpacing()
    {
        return charSpacing;
    }


    public final int getRenderMode()
    {
        return renderMode;
    }


    public TextRun2(String name, FloatRectangle bounds, SizedFont font, float fontSize, float charSpacing, String text,
            ArgbColor color, int renderMode1)
    {
        // The superclass gets bounds before name, the reverse of this constructor's parameter
        // order, and its second color is always ArgbColor.transparent.
        super(bounds, name, color, ArgbColor.transparent);
        this.font = font;
        this.fontSize = fontSize;
        this.charSpacing = charSpacing;
        this.text = text;
        this.renderMode = renderMode1;
    }
}
