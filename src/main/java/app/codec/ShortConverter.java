package app.codec;

/**
 * Describes Java short values and reports StructureType.CODE_51 as their SQL type.
 */
public class ShortConverter extends IntegerTypeDescriptor
{
    @Override
    public Class getValueClass()
    {
        return Short.TYPE;
    }

    @Override
    public int getTypeCode()
    {
        return StructureType.CODE_51;
    }
}
