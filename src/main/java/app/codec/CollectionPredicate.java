/*
 * Evaluates a boolean over an iterable expression: exists succeeds when some element satisfies a
 * lambda, forAll when every element does, and forEachValue when the iterable yields any element at
 * all. Each element is bound to the lambda's first parameter before its body is evaluated, and the
 * parameter is cleared after the loop.
 */
package app.codec;

final class CollectionPredicate implements ValueProvider
{
	private Expression source;
	private ResourceHolder expression;
	private boolean negate;

	private CollectionPredicate(Expression slv, ResourceHolder exv, boolean negate)
	{
		this.source = slv;
		this.expression = exv;
		this.negate = negate;
	}

	static ValueProvider exists(Expression source, Expression expression)
	{
		return create(source, expression, false);
	}

	static ValueProvider forAll(Expression source, Expression expression)
	{
		return create(source, expression, true);
	}

	static ValueProvider forEachValue(Expression source)
	{
		return create(source, null, false);
	}

	/**
	 * Returns null when a non-null expression does not resolve to a readable property.
	 */
	private static ValueProvider create(Expression source, Expression expression, boolean negate)
	{
		Iterable.class.isAssignableFrom(source.getType());

		ResourceHolder exv = null;
		if (expression != null)
		{
			// Returns null when the expression is not a lambda.
			exv = PropertyFinders.findReadableProperty(expression);
			if (exv == null)
				return null;
		}
		return new CollectionPredicate(source, exv, negate);
	}

	@Override
	public final Class getType()
	{
		return boolean.class;
	}

	@Override
	public final Object getValue()
	{
		return null;
	}

	@Override
	public final Object evaluate() throws Exception
	{
		// negate is both the result for an empty iterable and the answer that keeps scanning:
		// forAll starts true and stops at the first false, and exists starts false and stops at
		// the first true.
		boolean result = negate;

		for (Object object : (Iterable) this.source.evaluate())
		{
			if (expression == null)
			{
				result = true;
				break;
			}

			expression.getParameters()[0].setValue(object);

			Object predicateValue = expression.getBody().evaluate();
			if (((Boolean) predicateValue).booleanValue() != negate)
			{
				result = !negate;
				break;
			}
		}

		if (expression != null)
		{
			expression.getParameters()[0].clearValue();
		}

		return result;
	}

	@Override
	public final Object getDefaultValue()
	{
		return null;
	}
}
