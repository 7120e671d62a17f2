package app.codec;

/**
 * Field type whose values are primitive booleans, reported as kind CODE_14.
 */
public final class BooleanField extends DefaultObjectType
{
    @Override
    public final Class getValueClass() {
        return boolean.class;
    }

    @Override
    public final int getTypeCode() {
        return StructureType.CODE_14;
    }
}
