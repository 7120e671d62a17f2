package app.codec;

/**
 * Value type describing String[] under the ITEM tag.
 */
public final class StringArrayType extends BuiltinTypes
{
    @Override
    public final int getTypeCode()
    {
        return StructureType.ITEM;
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
