/*
 * Reuses LongTypeDescriptor's behaviour but reports UNSIGNED_INT and the primitive int class.
 */
package app.codec;

public class IntegerTypeDescriptor extends LongTypeDescriptor {
    @Override
    public int getTypeCode() {
        return StructureType.UNSIGNED_INT;
    }

    @Override
    public Class getValueClass() {
        return Integer.TYPE;
    }
}
