package app.codec;

/**
 * Maps structure code CODE_44 to the primitive long class, not to boxed Long.
 */
public class LongType extends TypeDescriptor {
    @Override
    public int getTypeCode() {
        return StructureType.CODE_44;
    }

    @Override
    public Class getJavaClass() {
        return Long.TYPE;
    }
}
