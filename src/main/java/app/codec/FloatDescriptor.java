package app.codec;

/**
 * Pairs kind StructureType.FLOAT with the primitive float class.
 */
public final class FloatDescriptor extends DefaultObjectType
{
    @Override
    public final int getTypeCode()
    {
        return StructureType.FLOAT;
    }
    @Override
    public final Class getValueClass()
    {
        return float.class;
    }
}
