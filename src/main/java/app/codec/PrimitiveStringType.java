package app.codec;

/**
 * Descriptor for values tagged StructureType.STRING and held as String.
 */
public final class PrimitiveStringType extends StringDescriptor
{
    @Override
    public final int getTypeCode()
    {
        return StructureType.STRING;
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
