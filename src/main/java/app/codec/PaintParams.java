/*
 * A mutable holder for a paint mode and horizontal and vertical scale factors. mode starts at
 * PaintMode.DEFAULT, and both scales are 0 until they are set.
 */
package app.codec;

public final class PaintParams
{
    private float scaleY;
    private float scaleX;
    private int   mode = PaintMode.DEFAULT;

    public final int getMode()
    {
        return mode;
    }

    public final void setScaleX(float scaleX)
    {
        this.scaleX = scaleX;
    }

    public final float getScaleX()
    {
        return scaleX;
    }

    public final float getScaleY()
    {
        return scaleY;
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    public final void setScaleY(float scaleY)
    {
        this.scaleY = scaleY;
    }

}
