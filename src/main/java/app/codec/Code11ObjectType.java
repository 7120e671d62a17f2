package app.codec;

/**
 * Differs from the default object type only in reporting the CODE_11 kind.
 */
public class Code11ObjectType extends DefaultObjectType
{
    @Override
    public int getTypeCode() { return StructureType.CODE_11; }
}
