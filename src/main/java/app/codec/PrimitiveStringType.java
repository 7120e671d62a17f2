package app.codec;

/**
 * Descriptor for values tagged TypeCodes.STRING and held as String.
 */
public final class PrimitiveStringType extends StringDescriptor
{
    @Override
    public final int getTag()
    {
        return TypeCodes.STRING;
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
    public final int getFlags()
    {
        return 1;
    }
}
