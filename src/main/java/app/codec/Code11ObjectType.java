package app.codec;

/**
 * Differs from the default object type only in reporting the ANY_ATOMIC_TYPE kind.
 */
public class Code11ObjectType extends DefaultObjectType
{
    @Override
    public int getTypeCode() { return StructureType.ANY_ATOMIC_TYPE; }
}
