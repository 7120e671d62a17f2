package app.codec;

public class IntegerTypeDescriptor extends LongTypeDescriptor {
    @Override
    public int getSqlType() {
        return StructureType.CODE_50;
    }

    @Override
    public Class getJavaType() {
        // The primitive int class, not the Integer wrapper class.
        return Integer.TYPE;
    }
}
