/*
 * Turns sequence-operator calls with zero or one argument on iterable-typed expressions into
 * evaluator nodes built by CollectionPredicate, SizeCounter, ElementSelector, SequenceCombiners,
 * NumericAggregates, ContainsMatch, MinMaxFunction and IterableValueFactory. createChild reads the
 * target's static type, branches on the argument count, then compares the requested name against
 * the resolved method names and returns the first match. A null from createChild means the call is
 * not handled here. The remaining NodeFactory methods all return null, so this factory only ever
 * builds children and never finds, simplifies, normalizes or resolves nodes.
 */
package app.codec;

final class AggregateEvaluator implements NodeFactory {
	/**
	 * The operator names are resolved through LookupStrings once, at class initialization, and
	 * createChild matches the caller's name against these resolved values rather than against the
	 * literals.
	 */
	private static String allMethod = LookupStrings.lookup("All");
	private static String anyMethod = LookupStrings.lookup("Any");
	private static String averageMethod = LookupStrings.lookup("Average");
	private static String concatMethod = LookupStrings.lookup("Concat");
	private static String containsMethod = LookupStrings.lookup("Contains");
	private static String countMethod = LookupStrings.lookup("Count");
	private static String distinctMethod = LookupStrings.lookup("Distinct");
	private static String firstMethod = LookupStrings.lookup("First");
	private static String firstOrDefaultMethod = LookupStrings.lookup("FirstOrDefault");
	private static String lastMethod = LookupStrings.lookup("Last");
	private static String lastOrDefaultMethod = LookupStrings.lookup("LastOrDefault");
	private static String maxMethod = LookupStrings.lookup("Max");
	private static String minMethod = LookupStrings.lookup("Min");
	private static String singleMethod = LookupStrings.lookup("Single");
	private static String singleOrDefaultMethod = LookupStrings.lookup("SingleOrDefault");
	private static String skipMethod = LookupStrings.lookup("Skip");
	private static String skipWhileMethod = LookupStrings.lookup("SkipWhile");
	private static String sumMethod = LookupStrings.lookup("Sum");
	private static String takeMethod = LookupStrings.lookup("Take");
	private static String takeWhileMethod = LookupStrings.lookup("TakeWhile");
	private static String unionMethod = LookupStrings.lookup("Union");
	private static String whereMethod = LookupStrings.lookup("Where");

	/**
	 * Private so that INSTANCE is the only instance handed out.
	 */
	private AggregateEvaluator() {

	}

	// Maps sequence method calls on iterable targets to their evaluators
	@Override
	public final ValueProvider createChild(ValueProvider target, String name, ValueProvider[] args, Described context) {
		// The target and every argument must actually be Expression instances; anything else fails
		// here with a ClassCastException before any name is checked.
		Expression expr = (Expression)target;
		Expression[] exprs = (Expression[])args;
		Class<?> clazz = expr.getType();
		// Dispatch uses the expression's static type, so a target whose type is not Iterable or a
		// subtype of it yields null for every name.
		if (Iterable.class.isAssignableFrom(clazz)) {
			switch (exprs.length) {
			// Zero-argument forms pass null where the one-argument forms pass their predicate or
			// selector, so the same builder serves both arities, for example Count() becomes
			// SizeCounter.create(expr, null).
			case 0:
				// The same name maps to different builders by arity: Any() goes to forEachValue,
				// while Any(x) goes to CollectionPredicate.exists.
				if (StringUtils5.equalsNullSafe(name, anyMethod))
					return CollectionPredicate.forEachValue(expr);
				if (StringUtils5.equalsNullSafe(name, countMethod))
					return SizeCounter.create(expr, null);
				if (StringUtils5.equalsNullSafe(name, distinctMethod))
					return SequenceCombiners.distinct(expr, context);
				if (StringUtils5.equalsNullSafe(name, firstMethod))
					return ElementSelector.findFirst((Expression)target, null, context);
				if (StringUtils5.equalsNullSafe(name, firstOrDefaultMethod))
					return ElementSelector.findFirstOrDefault((Expression)target, null, context);
				if (StringUtils5.equalsNullSafe(name, lastMethod))
					return ElementSelector.findLast((Expression)target, null, context);
				if (StringUtils5.equalsNullSafe(name, lastOrDefaultMethod))
					return ElementSelector.findLastOrDefault((Expression)target, null, context);
				if (StringUtils5.equalsNullSafe(name, singleMethod))
					return ElementSelector.findSingle((Expression)target, null, context);
				if (StringUtils5.equalsNullSafe(name, singleOrDefaultMethod))
					return ElementSelector.findSingleOrDefault((Expression)target, null, context);
				return null;
			case 1:
				// Only one argument is read, and it is cast once and reused by every branch below.
				Expression arg1 = (Expression)exprs[0];
				if (StringUtils5.equalsNullSafe(name, allMethod))
					return CollectionPredicate.forAll((Expression)target, arg1);
				if (StringUtils5.equalsNullSafe(name, anyMethod))
					return CollectionPredicate.exists((Expression)target, arg1);
				// Average is built through createFloating, while Sum further down uses
				// NumericAggregates.create with the same arguments.
				if (StringUtils5.equalsNullSafe(name, averageMethod))
					return NumericAggregates.createFloating((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, concatMethod))
					return SequenceCombiners.concat((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, containsMethod))
					return ContainsMatch.of((Expression)target, arg1);
				if (StringUtils5.equalsNullSafe(name, countMethod))
					return SizeCounter.create((Expression)target, arg1);
				if (StringUtils5.equalsNullSafe(name, firstMethod))
					return ElementSelector.findFirst((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, firstOrDefaultMethod))
					return ElementSelector.findFirstOrDefault((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, lastMethod))
					return ElementSelector.findLast((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, lastOrDefaultMethod))
					return ElementSelector.findLastOrDefault((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, maxMethod))
					return MinMaxFunction.max((Expression)target, arg1);
				if (StringUtils5.equalsNullSafe(name, minMethod))
					return MinMaxFunction.min((Expression)target, arg1);
				if (StringUtils5.equalsNullSafe(name, singleMethod))
					return ElementSelector.findSingle((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, singleOrDefaultMethod))
					return ElementSelector.findSingleOrDefault((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, skipMethod))
					return IterableValueFactory.skip((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, skipWhileMethod))
					return IterableValueFactory.skipWhile((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, sumMethod))
					return NumericAggregates.create((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, takeMethod))
					return IterableValueFactory.take((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, takeWhileMethod))
					return IterableValueFactory.takeWhile((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, unionMethod))
					return SequenceCombiners.union((Expression)target, arg1, context);
				if (StringUtils5.equalsNullSafe(name, whereMethod))
					return IterableValueFactory.where((Expression)target, arg1, context);
				return null;
			// Calls with two or more arguments are never handled and return null, whatever the
			// name.
			default:
				return null;
			}
		}
		return null;
	}

	@Override
	public final ValueProvider findChild(ValueProvider target, String name) {
		return null;
	}

	/**
	 * Shared instance; it is the only way to reach this factory from outside because the
	 * constructor is private.
	 */
	static NodeFactory INSTANCE = new AggregateEvaluator();

	@Override
	public final ExprNode simplify(ExprNode value) {
		return null;
	}

	@Override
	public final ExprNode normalize(ExprNode el, Described context) {
		return null;
	}

	@Override
	public final ExprNode resolve(ExprNode el, Described context) {
		return null;
	}
}
