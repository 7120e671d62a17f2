package app.codec;

/**
 * Defines byte array type description.
 */
public final class ByteArrayType extends DefaultObjectType {
    @Override
    public final int getTypeCode() {
        return StructureType.HEX_BINARY;
    }

    @Override
    public final Class getValueClass() {
        return byte[].class;
    }

    /**
     * Returns the size of byte array type is 12 bytes.
     *
     * @return Returns the size of byte array type is 12 bytes.
     */
    @Override
    public final int getTokenizedType() {
        // The same size is reported for every byte array, whatever its length.
        return 12;
    }
}
