package app.codec;

/**
 * A SHORT has a range of -32768..32767.
 */
public class PrimitiveShortType extends IntTypeDescriptor {

    @Override
    public int getTypeCode() {
        return StructureType.SHORT;
    }

    /**
     * Short.TYPE is the primitive short class, not boxed Short.
     */
    @Override
    public Class getValueClass() {
        return Short.TYPE;
    }

}
