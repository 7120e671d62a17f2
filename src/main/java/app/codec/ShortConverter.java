package app.codec;

/**
 * Describes Java short values and reports StructureType.CODE_51 as their SQL type.
 */
public class ShortConverter extends IntegerTypeDescriptor
{
    @Override
    public Class getJavaType()
    {
        return Short.TYPE;
    }

    @Override
    public int getSqlType()
    {
        return StructureType.CODE_51;
    }
}
