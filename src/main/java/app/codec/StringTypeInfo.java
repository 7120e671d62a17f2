package app.codec;

/**
 * Type descriptor for String values under tag TOKEN, with no flags.
 */
public class StringTypeInfo extends StringValueType3 {
    public StringTypeInfo() {
    }

    @Override
    public int getTypeCode() {
        return StructureType.TOKEN;
    }

    @Override
    public Class getValueClass() {
        return String.class;
    }

    @Override
    public int getTokenizedType() {
        return 0;
    }
}
