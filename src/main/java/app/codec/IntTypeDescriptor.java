/*
 * Describes the int type by its StructureType.INT code and primitive int class.
 */
package app.codec;

public class IntTypeDescriptor
    extends LongType
{
    @Override
    public int getTypeCode()
    {
        return StructureType.INT;
    }

    @Override
    public Class getValueClass()
    {
        return int.class;
    }
}
