/*
 * Scene node that holds a width and a height packed into one long, plus flags and a bold marker.
 * It converts the sizes from points to pixels at 96 per inch: 12 points gives 12 / 72 * 96 = 16
 * pixels. The low 32 bits of size hold the width's float bits, and FloatBits.unpackY extracts the
 * height.
 */
package app.codec;

public final class PointMeasure extends CompositeNode2
{

    private long size;
    private int flags;
    private boolean bold;

    public final int getPixelHeight()
    {
        return MathUtils.toInt(((double)FloatBits.unpackY(size) / 72D) * 96D);
    }

    public final int getFlags()
    {
        return flags;
    }

    public final long getSize()
    {
        return size;
    }

    public final float getHeight()
    {
        return FloatBits.unpackY(size);
    }

    /**
     * Calls visit on this node, then lets the base class visit the children, then calls end, so
     * the visitor sees the node before its contents.
     */
    @Override
    public final void execute(NodeVisitor visitor)
        throws Exception
    {
        visitor.visit(this);
        super.execute(visitor);
        visitor.end();
    }

    public final float getWidth()
    {
        // Reads the float bits stored in the low 32 bits of size.
        return Float.intBitsToFloat((int)size);
    }

    public final int getPixelWidth()
    {
        return MathUtils.toInt((((double)getWidth() / 72D) * 96D));
    }

    public final boolean isBold()
    {
        return bold;
    }

    /**
     * Packs both floats with FloatBits.pack and starts with no flags and bold off.
     */
    public PointMeasure(float width, float height)
    {
        this(FloatBits.pack(width, height), 0, false);
    }

    public PointMeasure(long size, int flags, boolean bold)
    {
        this.size = 0L;
        this.flags = 0;
        this.size = size;
        this.flags = flags;
        this.bold = bold;
    }
}
