/*
 * Builds a sum or an average over an Iterable source; create gives the sum and createFloating the
 * average. The selector's property yields a value for each element. The adder expression adds
 * itemHolder to accumulator, and the divisor expression divides accumulator by countHolder. These
 * variable expressions act as shared slots: evaluate sets them, evaluates adder or divisor, and
 * clears them afterwards. Building returns null when the selector has no property or when the add
 * or divide expression cannot be formed.
 */
package app.codec;

final class NumericAggregates implements ValueProvider {
	private Expression source;
	private ResourceHolder elementAccessor;
	private VariableExpression itemHolder;
	private VariableExpression accumulator;
	private VariableExpression countHolder;
	private Expression adder;
	private Expression divisor;
	private boolean averaging;
	private Object emptyValue;

	private NumericAggregates(Expression source, ResourceHolder elementAccessor,
			VariableExpression itemHolder, VariableExpression accumulator, VariableExpression countHolder,
			Expression adder, Expression divisor, boolean averaging, Object emptyValue) {
		this.source = source;
		this.elementAccessor = elementAccessor;
		this.itemHolder = itemHolder;
		this.accumulator = accumulator;
		this.countHolder = countHolder;
		this.adder = adder;
		this.divisor = divisor;
		this.averaging = averaging;
		this.emptyValue = emptyValue;
	}

	static ValueProvider create(Expression source, Expression selector, Described context){
		return buildAverage(source, selector, false, context);
	}

	private static ValueProvider buildAverage(Expression source, Expression selector, boolean averaging,
			Described context) {
		Iterable.class.isAssignableFrom(source.getType());
		ResourceHolder elementAccessor = PropertyFinders.findProperty(selector);
		if (elementAccessor == null) {
			return null;
		}
		// The item slot and the first accumulator both take their type from the selector's body.
		VariableExpression itemHolder = VariableExpression.fromSource(elementAccessor.getBody(), null);
		VariableExpression accumulator = VariableExpression.fromSource(elementAccessor.getBody(), null);
		Expression adder = tryAccessor(accumulator, itemHolder, context, true);
		if (adder == null) {
			return null;
		}
		// ka is 1 when adding produced a type other than the accumulator's. In that case the
		// accumulator is rebuilt from the adder's type, and the adder is rebuilt against it.
		int ka = adder.getType() != accumulator.getType() ? 1 : 0;
		if (ka != 0) {
			// the sum has a wider type: retry with an accumulator of that type
			if (!TypeChecks.isPrimitiveWidening(accumulator.getKind(), adder.getKind())) {
				return null;
			}
			accumulator = VariableExpression.fromSource(adder, null);
			adder = tryAccessor(accumulator, itemHolder, context, true);
			if (adder != null) {
				adder.getType();
				accumulator.getType();
			}
		}
		VariableExpression countHolder;
		Object emptyValue;
		Expression divisor;
		if (averaging) {
			// The count slot is double when isPrimitiveCode accepts the accumulator's kind,
			// otherwise int.
			countHolder = VariableExpression.ofType(
					PrimitiveConverter.isPrimitiveCode(accumulator.getKind()) ? double.class : int.class, null);
			divisor = tryAccessor(accumulator, countHolder, context, false);
			if (divisor == null) {
				return null;
			}
			// An empty sequence yields the default of the divisor's type for an average, or of the
			// accumulator's raw type for a sum.
			emptyValue = ReflectionHelper.getDefaultValue( divisor.getType());
		} else {
			emptyValue = ReflectionHelper.getDefaultValue(accumulator.getRawType());
			countHolder = null;
			divisor = null;
		}
		NumericAggregates pse = new NumericAggregates(source, elementAccessor, itemHolder, accumulator,
				countHolder, adder, divisor, averaging, emptyValue);
		return pse;
	}

	static ValueProvider createFloating(Expression source, Expression selector, Described context){
		return buildAverage(source, selector, true, context);
	}

	/**
	 * Turns an UnexpectedStateException from BinaryOperation into null, so buildAverage can report
	 * an unsupported operand type by returning null.
	 */
	private static Expression tryAccessor(Expression left, Expression right, Described context, boolean add) {
		try {
			return add ? BinaryOperation.add(left, right, context)
					: BinaryOperation.divide(left, right, context);
		}
		catch(UnexpectedStateException x) {
			return null;
		}
	}

	/**
	 * Type and values come from the divisor for an average and from the accumulator for a sum.
	 */
	private ClassDescriptor2 currentAccessor() {
		return averaging ? divisor : accumulator;
	}

	@Override
	public final Class getType() {
		return currentAccessor().getType();
	}

	@Override
	public final Object evaluate() throws Exception {
		int count = 0;
		Iterable<?> se = (Iterable<?>) source.evaluate();
		for(Object item : se) {
			// The selector's single parameter is bound to the current element before its body is
			// evaluated.
			elementAccessor.getParameters()[0].setValue(item);
			Object v = elementAccessor.getBody().evaluate();
			if (v == null) {
				continue;
			}
			// Only non-null values are counted; for example, the elements 3, null, 5 give a count
			// of 2.
			count++;
			// the first non-null element initializes the accumulator
			if (count == 1) {
				Object v2 = OperatorHelper.convertValue(v, itemHolder, accumulator);
				accumulator.setValue(v2);
			} else {
				itemHolder.setValue(v);
				Object v2 = adder.evaluate();
				accumulator.setValue(v2);
			}
		}
		// The slots are cleared after a normal run so that no element stays referenced between
		// evaluations.
		elementAccessor.getParameters()[0].clearValue();
		itemHolder.clearValue();
		if (count == 0) {
			// With no values, a sum returns emptyValue. An average returns emptyValue only if the
			// accumulator still holds a value; otherwise it throws.
			if (!averaging || accumulator.hasValue()) {
				return emptyValue;
			}
			String message = StringUtils5.format("Can not calculate an average value for an empty sequence of type '{0}'.", accumulator.getType());
			throw new IllegalStateException(message);
		}
		Object result;
		if (averaging) {
			// The count is boxed as a Double or an Integer to match the count slot. For example,
			// values 3 and 5 give accumulator 8 and count 2, and the divisor evaluates 8 divided
			// by 2.
			Number number = countHolder.getKind() == 14 ? (Number)(Double.valueOf(count)) : Integer.valueOf(count);
			countHolder.setValue(number);
			result = divisor.evaluate();
			countHolder.clearValue();
		} else {
			result = accumulator.evaluate();
		}
		accumulator.clearValue();
		return result;
	}
        
	@Override
	public final Object getValue() {
		return currentAccessor().getValue();
	}

	@Override
	public final Object getDefaultValue() {
		return currentAccessor().getDefaultValue();
	}
}
