/*
 * Describes String values with the item type code, the String class and tokenized type 5.
 */
package app.codec;

/** Value type for String values. */
public final class StringValueType2 extends StringDescriptor {
    @Override
    public final int getTypeCode() { return StructureType.ITEM; }
    @Override
    public final Class getValueClass() {
        return String.class;
    }
    @Override
    public final int getTokenizedType() { return 5; }
}
