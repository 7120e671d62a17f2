package app.codec;

/**
 * Describes primitive int: code TypeCodes.INT, class Integer.TYPE.
 */
public class IntTypeDescriptor2 extends TypeDescriptor {

    @Override
    public int getTypeCode() {
        return TypeCodes.INT;
    }

    @Override
    public Class getJavaType() {
        return Integer.TYPE;
    }

}
