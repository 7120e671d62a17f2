package app.codec;

/**
 * Value type describing String[] under the CODE_2 tag.
 */
public final class StringArrayType extends ValueType
{
    @Override
    public final int getTag()
    {
        return StructureType.CODE_2;
    }

    @Override
    public final Class getValueClass()
    {
        return String[].class;
    }

    @Override
    public final int getFlags()
    {
        return 7;
    }
}
