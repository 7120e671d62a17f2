/*
 * Resolves a method call in an expression into a property accessor. forMethod looks up a static
 * call on a type. forTarget looks up a call on a target expression and falls back to a child
 * provider from the descriptor. When nothing resolves, forMethod always throws, while forTarget
 * throws only if described is not enabled and otherwise returns an empty accessor.
 */
package app.codec;

final class ReflectedMethod extends AbstractPropertyAccessor
{
  static ReflectedMethod forMethod(Class cls, String name, Expression[] args, Described described)
  {
    BoundInvoker methodInfo = DataSourceBinder.createNamedInvocation(cls, name, args, described);
    if (methodInfo != null) // static call on a type
    {
      return new ReflectedMethod(null, methodInfo, args);
    }

    throw methodNotFound(cls, name);
  }

  static ReflectedMethod forTarget(Expression target, String name, Expression[] args, Described described)
  {
    // An always-null target yields an empty accessor with no lookup at all.
    if (target.isAlwaysNull()) {
      return new ReflectedMethod();
    }

    BoundInvoker methodInfo = DataSourceBinder.createMethodCall(target, name, args, described);
    if (methodInfo != null) {
      return new ReflectedMethod(target, methodInfo, args);
    }

    // Reached only when no method matched; the descriptor may still supply a provider for this
    // name and these arguments.
    ValueProvider expr = described.getDescriptor().createChild(target, name, args);
    if (expr != null) {
      return new ReflectedMethod(expr);
    }

    if (!described.isEnabled()) {
      Class type = target.getType();
      throw methodNotFound(type, name);
    }

    return new ReflectedMethod();
  }

  private static UnexpectedStateException methodNotFound(Class cls, String name)
  {
    return new UnexpectedStateException(StringUtils5.format("Can not resolve method '{0}' on type '{1}'.", name, cls));
  }

  private ReflectedMethod(ValueProvider expression)
  {
    super(expression);
  }

  private ReflectedMethod()
  {
  }

  private ReflectedMethod(Expression parent, BoundInvoker invoker, Expression[] params)
  {
    super(parent, invoker, params);
  }

  @Override
  final int getIndex()
  {
    return 4;
  }
}
