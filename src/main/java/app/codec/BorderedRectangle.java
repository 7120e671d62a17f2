/*
 * Describes a shading over a rectangle with a start cap colour and an end cap colour. The
 * constructor rejects a rectangle whose width or height is exactly zero, and both caps go through
 * setters that reject null. resolve lets a BinaryTransform replace each cap before the base class
 * resolves its own state.
 */
package app.codec;

import java.util.Objects;

public class BorderedRectangle extends AbstractShading
{
    private ArgbColor endCap;

    private FloatRectangle size;

    private ArgbColor startCap;

    public BorderedRectangle(FloatRectangle rect, ArgbColor startCap, ArgbColor endCap)
    {
        super(3);
        this.endCap = ArgbColor.transparent;
        size = FloatRectangle.EMPTY;
        this.startCap = ArgbColor.transparent;
        // Only an exact zero fails, so a 10 by 0 rectangle throws while a negative width passes
        // this check.
        if ((rect.getWidth() == 0F) || (rect.getHeight() == 0F))
        {
            throw new IllegalArgumentException(StringUtils5.format("Rectangle '{0}' cannot have a width or height equal to 0.", new Object[] { rect }));
        }
        else
        {
            size = rect;
            // Going through the setters means a null cap throws NullPointerException here.
            setStartCap(startCap);
            setEndCap(endCap);
            return;
        }
    }

    public BorderedRectangle(FloatRectangle rect)
    {
        this(rect, ArgbColor.transparent, ArgbColor.transparent);
    }

    @Override
    public final void resolve(BinaryTransform visitor)
        throws Exception
    {
        // Both caps are replaced with the visitor's results before the base class runs.
        startCap = visitor.transform(startCap);
        endCap = visitor.transform(endCap);
        super.resolve(visitor);
    }
    
    public final FloatRectangle getSize()
    {
        return size;
    }

    public final void setSize(FloatRectangle value)
    {
        size = value;
    }

    public final ArgbColor getStartCap()
    {
        return startCap;
    }

    public final void setStartCap(ArgbColor value)
    {
        Objects.requireNonNull(value, "value");
        startCap = value;
    }

    public final ArgbColor getEndCap()
    {
        return endCap;
    }

    public final void setEndCap(ArgbColor value)
    {
        Objects.requireNonNull(value, "value");
        endCap = value;
    }
}
