package app.codec;

/**
 * Field type whose values are primitive booleans, reported as kind BOOLEAN.
 */
public final class BooleanField extends DefaultObjectType
{
    @Override
    public final Class getValueClass() {
        return boolean.class;
    }

    @Override
    public final int getTypeCode() {
        return StructureType.BOOLEAN;
    }
}
