package app.codec;

public final class PointMeasure extends CompositeNode2
{

    private long rawValue;
    private int flags;
    private boolean bold;

    public final int getPixelHeight()
    {
        return MathUtils.toInt(((double)FloatBits.unpackY(rawValue) / 72D) * 96D);
    }

    public final int getFlags()
    {
        return flags;
    }

    public final long getRawValue()
    {
        return rawValue;
    }

    public final float getPoints()
    {
        return FloatBits.unpackY(rawValue);
    }

    @Override
    public final void execute(NodeVisitor docvisitor)
        throws Exception
    {
        docvisitor.visit(this);
        super.execute(docvisitor);
        docvisitor.end();
    }

    public final float getFloatValue()
    {
        return Float.intBitsToFloat((int)rawValue);
    }

    public final int getPixelWidth()
    {
        return MathUtils.toInt((((double)getFloatValue() / 72D) * 96D));
    }

    public final boolean isBold()
    {
        return bold;
    }

    public PointMeasure(float f, float f1)
    {
        this(FloatBits.pack(f, f1), 0, false);
    }

    public PointMeasure(long l, int i, boolean flag)
    {
        rawValue = 0L;
        flags = 0;
        rawValue = l;
        flags = i;
        bold = flag;
    }
}
