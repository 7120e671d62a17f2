/*
 * Pairs a rectangle with a packed long and mirrors the rectangle vertically about the y value
 * unpacked from it. For example, with an unpacked y of 100 and a bottom of 30, getScaled returns a
 * bottom of 70 and leaves the other fields unchanged.
 */
package app.codec;

public final class TimedSample
{
    private FloatRectangle point;
    private long timeOffset = 0;

    public TimedSample(FloatRectangle point, long timeOffset)
    {
        this.point = point;
        this.timeOffset = timeOffset;
    }

    public final boolean isInfinity()
    {
        return point.isEmpty();
    }

    public final FloatRectangle getScaled()
    {
        float newBottom = FloatBits.unpackY(timeOffset) - point.getBottom();
        return new FloatRectangle(point.getLeft(), newBottom, point.getWidth(), point.getHeight());
    }
}
