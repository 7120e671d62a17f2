package app.codec;

/**
 * Value type describing String[] under the CODE_2 tag.
 */
public final class StringArrayType extends BuiltinTypes
{
    @Override
    public final int getTypeCode()
    {
        return StructureType.CODE_2;
    }

    @Override
    public final Class getValueClass()
    {
        return String[].class;
    }

    @Override
    public final int getTokenizedType()
    {
        return 7;
    }
}
