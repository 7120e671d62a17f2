package app.codec;

/**
 * Pairs kind StructureType.CODE_16 with the primitive float class.
 */
public final class FloatDescriptor extends DefaultObjectType
{
    @Override
    public final int getTypeCode()
    {
        return StructureType.CODE_16;
    }
    @Override
    public final Class getValueClass()
    {
        return float.class;
    }
}
