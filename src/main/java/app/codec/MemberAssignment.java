/*
 * Binds a value expression to a member of a target expression. create resolves and type-checks the
 * member once, and assign later evaluates the value and stores it into a given object through the
 * resolved accessor.
 */
package app.codec;

class MemberAssignment {
    static MemberAssignment[] empty = new MemberAssignment[0];
    private Expression target;
    private BoundInvoker member;
    private Expression value;

    private MemberAssignment(Expression expression, BoundInvoker boundInvoker, Expression expression1) {
        target = expression;
        member = boundInvoker;
        value = expression1;
    }

    /**
     * Throws UnexpectedStateException when no accessor is found for the member or when the value's
     * type cannot be assigned to it.
     */
    static MemberAssignment create(Expression expression, String string, Described described, Expression expression2) {
        BoundInvoker boundInvoker = DataSourceBinder.createPropertyAccess(expression, string, expression2, described);
        if (boundInvoker == null) {
            throw new UnexpectedStateException(StringUtils5.format("Can not set the value of member '{0}' on type '{1}'.", string, expression.getType()));
        } else if (!TypeChecks.isAssignableWithConstant(expression2, boundInvoker.getDescriptor())) {
            throw new UnexpectedStateException(StringUtils5.format("Can not assign an expression of type '{0}' to '{1}.{2}'.", expression2.getType(), expression.getType(), string));
        } else {
            return new MemberAssignment(expression, boundInvoker, expression2);
        }
    }

    final void assign(Object object) throws Exception {
        // The value is evaluated anew on every call, against the member's descriptor.
        Object object2 = this.value.evaluate(this.member.getDescriptor());
        this.member.invokeVoid(object, object2);
    }

    final boolean bindsTo(Expression expression) {
        // Compares by reference, so an equal but distinct expression does not match.
        return this.target == expression;
    }
}
