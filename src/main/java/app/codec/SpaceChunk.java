/*
 * Represents a single space of text whose width in points is measured once from its style at
 * construction and then returned unchanged.
 */
package app.codec;

final class SpaceChunk extends AbstractShape
{
    private double width;

    public SpaceChunk(TextElement parent, SizedFont style, int position)
    {
        super(parent, style, position);
        this.width = this.getStyle().getTextWidthPoints(" ");
    }

    @Override
    public final double getWidth()
    {
        return this.width;
    }

    @Override
    protected final String getText()
    {
        return " ";
    }
}
