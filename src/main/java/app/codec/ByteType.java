package app.codec;

/**
 * Inherits from the short primitive type but reports byte as its Java class and BYTE as its
 * code.
 */
public final class ByteType
        extends PrimitiveShortType {

    @Override
    public final int getTypeCode() {
        return StructureType.BYTE;
    }

    @Override
    public final Class getValueClass() {
        return byte.class;
    }

}
