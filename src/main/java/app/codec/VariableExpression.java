/*
 * Named variable expression that holds a value set at run time. An optional source descriptor
 * supplies getValue and getDefaultValue, and an optional target descriptor converts each value as
 * it is stored. The static factories build a variable from a class and item, from a descriptor,
 * from a bare type, or as the loop variable over an Iterable expression. setValue must run before
 * evaluate, and clearValue undoes it.
 */
package app.codec;

final class VariableExpression
	extends Expression
	implements NamedSymbol
{
	private String name;
	private ClassDescriptor2 source;
	private ClassDescriptor2 target;

	/**
	 * Set only for the loop variable over an always-null operator; it makes the variable
	 * composite, nullable and always null, makes createValue return null, and lets setValue accept
	 * only null.
	 */
	private boolean constant;
	private boolean hasValue;

	private Object value;

	@Override
	final boolean isComposite()
	{
		return this.constant;
	}

	private VariableExpression(final String name, final Class type, final ClassDescriptor2 source, final ClassDescriptor2 dataMember2)
	{
		this(name, type, source, dataMember2, false);
	}

	private VariableExpression(final String name, final Class type, final ClassDescriptor2 source, final ClassDescriptor2 dataMember2,
		final boolean constant)
	{
		super(type);

		this.name = name;
		this.source = source;
		this.target = dataMember2;
		this.constant = constant;
	}

	static VariableExpression fromValue(final Class root, final Object item, final String metadata)
	{
		// A non-null item gets a descriptor from ValueFactory that becomes the source; a null item
		// gives a variable with only a type.
		if (item != null)
		{
			ClassDescriptor2 out = ValueFactory.create(root, item, null);
			return VariableExpression.fromSource(out, metadata);
		}

		return VariableExpression.ofType(root, metadata);
	}

	static VariableExpression createEnumerable(Expression operator, final Class type, final String currentItem, final Described preset)
	{
		// An always-null operator yields a constant variable typed Object, with no Iterable check.
		if (operator.isAlwaysNull())
		{
			return new VariableExpression(currentItem, Object.class, null, null, true);
		}

		// The operator's type must implement Iterable, otherwise an UnexpectedStateException names
		// that type.
		Class items = operator.getType();
		if (!Iterable.class.isAssignableFrom(items))
			throw new UnexpectedStateException(StringUtils5.format("Can not iterate over an instance of type '{0}'.", items));

		ClassDescriptor2 out = DataSourceBinder.resolveConvertedDescriptor(operator, preset);

		if (type != null)
		{
			Class expression = type;
			// When the requested type matches the descriptor's type, no target is kept; otherwise
			// the descriptor becomes the conversion target and must widen to the requested type,
			// or an exception names both types.
			if (expression == out.getType()) out = null;

			VariableExpression var = new VariableExpression(currentItem, expression, null, out);
			if (out == null || TypeChecks.isWideningCompatible(out, var))
				return var;

			throw new UnexpectedStateException(StringUtils5.format("An explicit predefined conversion from type '{0}' to type '{1}' does not exist.", out.getType(), var.getType()));
		}

		// Without a requested type, the variable takes the descriptor's type and reads through the
		// descriptor as its source.
		return VariableExpression.fromSource(out, currentItem);
	}

	static VariableExpression fromSource(final ClassDescriptor2 current, final String size)
	{
		return new VariableExpression(size, current.getType(), current, null);
	}

	static VariableExpression ofType(final Class instance, final String loc)
	{
		return new VariableExpression(loc, instance, null, null);
	}

	@Override
    final int getIndex()
	{
		return 29;
	}

	final boolean hasValue()
	{
		return this.hasValue;
	}

	@Override
    public final void clearValue()
	{
		this.value = null;
		this.hasValue = false;
	}

	@Override
    public final String getName()
	{
		return this.name;
	}

	@Override
	final boolean isNullable()
	{
		return this.constant;
	}

	@Override
	final boolean isAlwaysNull()
	{
		return this.constant;
	}

	@Override
    public final void setValue(final Object value)
	{
		if (this.constant && value != null) {
			throw new IllegalStateException();
		}

		ClassDescriptor2 out = this.target;
		// With a target the value is converted when stored, so evaluate returns the converted
		// form.
		this.value = (out != null) ? OperatorHelper.convertValue(value, out, this) : value;
		this.hasValue = true;
	}

	@Override
	public final Object evaluate()
	{
		if (!this.hasValue)
			throw new IllegalStateException(StringUtils5.format("Can not get the value of variable '{0}' before it is set.", this.name));

		return this.value;
	}

	@Override
    public final Object getValue()
	{
		ClassDescriptor2 out = this.source;
		// Reads through the source descriptor, not the stored value that evaluate returns; gives
		// null when there is no source.
		if (out != null) return out.getValue();

		return null;
	}

	@Override
    public final Object getDefaultValue()
	{
		ClassDescriptor2 out = this.source;
		if (out != null) return out.getDefaultValue();

		return null;
	}

	@Override
	final Object createValue()
	{
		return this.constant ? null : super.createValue();
	}
}
