package app.codec;

/**
 * Inherits from the short primitive type but reports byte as its Java class and CODE_47 as its
 * code.
 */
public final class ByteType
        extends PrimitiveShortType {

    @Override
    public final int getTypeCode() {
        return StructureType.CODE_47;
    }

    @Override
    public final Class getValueClass() {
        return byte.class;
    }

}
