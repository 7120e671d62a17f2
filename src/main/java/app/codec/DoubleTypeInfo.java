/*
 * Describes the double type, reporting StructureType.DOUBLE and the primitive double class.
 */
package app.codec;

public final class DoubleTypeInfo extends DefaultObjectType {
    @Override
    public final int getTypeCode() {
        return StructureType.DOUBLE;
    }

    @Override
    public final Class getValueClass() {
        return Double.TYPE;
    }
}
