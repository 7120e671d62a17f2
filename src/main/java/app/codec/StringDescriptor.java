/*
 * Describes String-valued types: value class String, type code StructureType.NAME, and tokenized
 * type always zero.
 */
package app.codec;

public class StringDescriptor  extends StringTypeInfo    // type information for String values
{
    @Override
    public int getTokenizedType()
    {
        return 0;
    }

    @Override
    public Class getValueClass()
    {
        return String.class;
    }

    @Override
    public int getTypeCode()
    {
        return StructureType.NAME;
    }
}
