package app.codec;

/**
 * Describes Java short values and reports StructureType.UNSIGNED_SHORT as their type code.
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
        return StructureType.UNSIGNED_SHORT;
    }
}
