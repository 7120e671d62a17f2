package app.codec;

/**
 * Descriptor pairing kind YEAR_MONTH_DURATION with TimeSpan as its value class.
 */
public final class ChecksumFactory extends ObjectTypeInfo
{
    @Override
    public final int getTypeCode()
    {
        return StructureType.YEAR_MONTH_DURATION;
    }

    @Override
    public final Class getValueClass()
    {
        return TimeSpan.class;
    }
}
