/*
 * Expression that holds one fixed value and reports it unchanged from both evaluate and
 * createValue. The factory derives the expression type from the value's runtime class through
 * ReflectionHelper.unboxedType, so a non-null value is required. OBJECT_VALUE is the shared null
 * constant, typed Object.
 */
package app.codec;

final class BoxedValue extends Expression
{
    /**
     * Shared constant with a null value, so isComposite is true for it and isScalar is false.
     */
    static BoxedValue OBJECT_VALUE = new BoxedValue(Object.class, null);
    private Object value;

    private BoxedValue(Class type, Object value)
    {
        super(type);
        this.value = value;
    }

    static BoxedValue of(Object value)
    {
        // A null argument throws NullPointerException at getClass, so null values must use
        // OBJECT_VALUE instead.
        return new BoxedValue(ReflectionHelper.unboxedType(value.getClass()), value);
    }

    @Override
    final ResourceHolder getDefaultOwner()
    {
        // The value is handed out as the owner only when the type is exactly ResourceHolder, and
        // the cast cannot fail in that case.
        return getType() != ResourceHolder.class ? null : (ResourceHolder)this.value;
    }

    @Override
    final boolean isScalar()
    {
        // Type code 4, kinds toDouble cannot read (boolean), null and non-constant values never
        // count as zero. Otherwise -0.0 also equals 0.0.
        if (!isNullable() || isBoxed() || getKind() == 4 || !isInline() || value == null)
        {
            return false;
        }
        double value = PrimitiveConverter.toDouble(this.value, getKind()) ;
        return value == 0.0;
    }

    @Override
    public final Object evaluate()
    {
        return this.value;
    }

    @Override
    final boolean isComposite()
    {
        // Only a null value counts as composite.
        return this.value == null;
    }

    @Override
    final Object createValue()
    {
        return this.value;
    }

    @Override
    final boolean isNullable()
    {
        return true;
    }

    @Override
    final int getIndex()
    {
        return 8;
    }
}
