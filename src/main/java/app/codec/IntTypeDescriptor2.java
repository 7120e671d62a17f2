package app.codec;

/**
 * Describes primitive int: code StructureType.CODE_45, class Integer.TYPE.
 */
public class IntTypeDescriptor2 extends BuiltinTypes {

    @Override
    public int getTypeCode() {
        return StructureType.CODE_45;
    }

    @Override
    public Class getValueClass() {
        return Integer.TYPE;
    }

}
