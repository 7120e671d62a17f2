package app.codec;

public class IntegerTypeDescriptor extends LongTypeDescriptor {
    @Override
    public int getTypeCode() {
        return StructureType.CODE_50;
    }

    @Override
    public Class getValueClass() {
        // The primitive int class, not the Integer wrapper class.
        return Integer.TYPE;
    }
}
