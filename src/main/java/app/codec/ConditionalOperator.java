/*
 * Represents a conditional expression (test ? a : b) with operator index 7. create chooses the
 * branch that supplies the result type and, when the test needs one, a truth-conversion invoker,
 * throwing if either is missing. evaluate then runs the test, converts it if needed and evaluates
 * only the chosen branch.
 */
package app.codec;

final class ConditionalOperator extends Expression {
    private Expression test, ifTrue, ifFalse;
    private BoundInvoker conversion;
    /**
     * One of the two branch expressions, picked in create; it supplies the result type, the value
     * and the default value.
     */
    private ClassDescriptor2 operator;

    private ConditionalOperator(Expression test, Expression ifTrue, Expression ifFalse, BoundInvoker conversion, ClassDescriptor2 operator) {
        super(operator.getType());
        this.test = test;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
        this.conversion = conversion;
        this.operator = operator;
    }

    static ConditionalOperator create(Expression test, Expression ifTrue, Expression ifFalse, Described ctx) {
        // When the test is not compact, a truth operator for index 7 is looked up; if none is
        // found, operator below stays null and create throws.
        BoundInvoker conversion = !test.isCompact()
                ? OperatorHelper.findTruthOperator(7, test, ctx)
                : null;
        // Result type: two null-typed branches fail. With one null branch, the other is used only
        // if it can hold null. Otherwise the type the other branch can be assigned to is used, with
        // ifFalse tried first.
        ClassDescriptor2 operator = conversion != null || test.isCompact()
                ? !(ifTrue.isComposite() && ifFalse.isComposite()) ?
                ifTrue.isComposite() ?
                        ifFalse.acceptsNull() ? ifFalse : null
                        : ifFalse.isComposite() ?
                        ifTrue.acceptsNull() ? ifTrue : null
                        : TypeChecks.isStrictlyAssignable(ifTrue, ifFalse) ?
                        ifFalse
                        : TypeChecks.isStrictlyAssignable(ifFalse, ifTrue) ?
                        ifTrue
                        : null
                : null
                : null;
        if (operator != null) {
            return new ConditionalOperator(test, ifTrue, ifFalse, conversion, operator);
        }
        throw new UnexpectedStateException(Messages.format("Can not apply operator '{0}' to operands of type '{1}', '{2}', and '{3}'.",
                OperatorHelper.getSymbol(7), test.getType(), ifTrue.getType(), ifFalse.getType()));
    }

    @Override
    public final Object evaluate() throws Exception {
        Object test = this.test.evaluate();
        if (conversion != null) {
            // The conversion is invoked with a null target and turns the test value into something
            // castable to boolean.
            test = conversion.invoke2(null, test);
        }
        // Only the selected branch runs; a value that is not a Boolean after conversion fails the
        // cast with a ClassCastException.
        return (boolean) test
                ? ifTrue.evaluate(this)
                : ifFalse.evaluate(this);
    }

    @Override
    public final Object getValue() {
        return operator.getValue();
    }

    @Override
    public final Object getDefaultValue() {
        return operator.getDefaultValue();
    }

    @Override
    final int getIndex() {
        return 7;
    }
}
