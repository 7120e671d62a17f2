package app.codec;

/**
 * Describes primitive int: code StructureType.INT, class Integer.TYPE.
 */
public class IntTypeDescriptor2 extends BuiltinTypes {

    @Override
    public int getTypeCode() {
        return StructureType.INT;
    }

    @Override
    public Class getValueClass() {
        return Integer.TYPE;
    }

}
