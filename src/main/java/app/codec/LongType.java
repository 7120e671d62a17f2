package app.codec;

/**
 * Maps structure code CODE_44 to the primitive long class, not to boxed Long.
 */
public class LongType extends BuiltinTypes {
    @Override
    public int getTypeCode() {
        return StructureType.CODE_44;
    }

    @Override
    public Class getValueClass() {
        return Long.TYPE;
    }
}
