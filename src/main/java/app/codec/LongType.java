package app.codec;

/**
 * Maps structure code LONG to the primitive long class, not to boxed Long.
 */
public class LongType extends BuiltinTypes {
    @Override
    public int getTypeCode() {
        return StructureType.LONG;
    }

    @Override
    public Class getValueClass() {
        return Long.TYPE;
    }
}
