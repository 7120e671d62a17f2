package app.codec;

/**
 * Descriptor for values tagged StructureType.CODE_13 and held as String.
 */
public final class PrimitiveStringType extends StringDescriptor
{
    @Override
    public final int getTypeCode()
    {
        return StructureType.CODE_13;
    }

    /**
     * Returns the Java class of this type's values.
     */
    @Override
    public final Class getValueClass()
    {
        return String.class;
    }

    @Override
    public final int getTokenizedType()
    {
        return 1;
    }
}
