/*
 * Array descriptor whose default value is the object given at construction.
 */
package app.codec;

final class TypedValue3 extends ArrayDescriptor
{
    private Object value;

    TypedValue3(Class clazz, Object value)
    {
        super(clazz);
        this.value = value;
    }

    @Override
    public final Object getDefaultValue() { return value; }
}
