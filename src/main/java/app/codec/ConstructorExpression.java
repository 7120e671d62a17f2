/*
 * An expression that builds an object with a constructor resolved once in create through
 * DataSourceBinder.createInvocation. If nothing resolves, create throws UnexpectedStateException
 * naming the type. evaluate invokes the constructor through OperatorHelper with no target and the
 * stored argument expressions. The expression's type, value and default value all come from the
 * invoker's descriptor.
 */
package app.codec;

final class ConstructorExpression extends Expression
{
    private Expression[] arguments;
    private BoundInvoker constructor;

    @Override
    final int getIndex()
    {
        return 0x18;
    }

    private ConstructorExpression(BoundInvoker constructor, Expression[] arguments)
    {
        super(constructor.getDescriptor().getType());
        this.constructor = constructor;
        this.arguments = arguments;
    }

    final static ConstructorExpression create(Class type, Expression[] arguments, Described described)
    {
        BoundInvoker constructor = DataSourceBinder.createInvocation(type, arguments, described);
        if (constructor == null)
        {
            throw new UnexpectedStateException(StringUtils5.format("Can not resolve constructor on type '{0}'.", type));
        }
        return new ConstructorExpression(constructor, arguments);
    }

    @Override
    public final Object evaluate() throws Exception
    {
        return OperatorHelper.invokeOperator(constructor, null, arguments);
    }

    @Override
    public final Object getValue()
    {
        return constructor.getDescriptor().getValue();
    }

    @Override
    public final Object getDefaultValue()
    {
        return constructor.getDescriptor().getDefaultValue();
    }
}
