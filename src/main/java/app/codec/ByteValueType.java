/*
 * Describes byte values by the unsigned-byte type code and the primitive byte class.
 */
package app.codec;

/** Value type for byte values. */
public final class ByteValueType extends ShortConverter {
    @Override
    public final int getTypeCode() { return StructureType.UNSIGNED_BYTE; }
    @Override
    public final Class getValueClass() { return byte.class; }
}
