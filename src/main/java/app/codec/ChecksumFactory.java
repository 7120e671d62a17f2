package app.codec;

/**
 * Descriptor pairing kind CODE_54 with TimeSpan as its value class.
 */
public final class ChecksumFactory extends ObjectTypeInfo
{
    @Override
    public final int getTypeCode()
    {
        return StructureType.CODE_54;
    }

    @Override
    public final Class getValueClass()
    {
        return TimeSpan.class;
    }
}
