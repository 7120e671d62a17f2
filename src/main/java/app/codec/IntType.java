package app.codec;

public final class IntType extends IntTypeDescriptor2 {

    /**
     * @return the size of the structure.
     */
    @Override
    public final int getTokenizedType() {
        return StructureType.POSITIVE_INTEGER;
    }

    /**
     * Returns the Class to which this construct should be mapped. 
     * @return the Class to which this construct should be mapped. 
     */
    @Override
    public final Class getValueClass() {
        // Values of this type map to the primitive int rather than to Integer.
        return int.class;
    }

}
