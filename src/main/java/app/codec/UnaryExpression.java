/*
 * Builds and evaluates one-operand expression nodes. The factories not, complement, negate and
 * convert choose either a built-in operation on the operand's value kind or an invoker bound
 * through DataSourceBinder, and fix the result type at construction. Each node holds its operand,
 * the node type code passed to create, an optional invoker and a flag for returning null on a null
 * operand. evaluate computes the operand first, then applies the invoker when one was bound, or
 * else switches on the node type and the kind stored in operandType.
 */
package app.codec;

final class UnaryExpression extends Expression {
    private Expression operand;
    /**
     * Invoker of a user-defined operator or conversion; null when a built-in operation is used.
     */
    private BoundInvoker operator;
    /**
     * When true, a null operand value makes evaluate return null without applying the operation.
     */
    private boolean liftToNull;
    private int nodeType;
    /**
     * Kind that the built-in operation computes in, chosen by create; 0 for nodes made by the
     * five-argument constructor, whose node types evaluate handles without reading it.
     */
    private int operandType;

    private UnaryExpression(int i, Expression expression, Class cls, BoundInvoker boundInvoker, boolean z) {
        this(i, expression, cls, boundInvoker, z, 0);
    }

    /**
     * Tries a built-in operation first, then an operator method, and throws if neither fits. Type
     * 25 needs a Boolean or boolean operand. For type 23 a primitive kind widens to 9 if possible,
     * otherwise to 11, otherwise is rejected; for type 6 only widening to 9 is tried and any other
     * primitive kind is kept.
     */
    private static UnaryExpression create(int i, Expression expression, Described described) {
        UnaryExpression unaryExpression = null;
        if (i == 25) {
            if (expression.getType() == Boolean.class || expression.getType() == boolean.class) {
                unaryExpression = new UnaryExpression(25, expression, expression.getType(), null, expression.isNullable());
            }
        } else if (!expression.isBoxed() || i == 6) {
            int kind = expression.getKind();
            if (i != 6) {
                if (i != 23) {
                    throw new IllegalArgumentException("Parameter name: expressionType");
                }
                if (PrimitiveConverter.isNumericOrBoolean(kind)) {
                    if (PrimitiveConverter.isPrimitiveCode(kind)) {
                        // Example: a kind that widens to 9 becomes 9, one that only widens to 11
                        // becomes 11, and one widening to neither gives 0, so create falls through
                        // to the operator lookup.
                        if (TypeChecks.isPrimitiveWidening(kind, 9)) {
                            kind = 9;
                        } else if (TypeChecks.isPrimitiveWidening(kind, 11)) {
                            kind = 11;
                        } else {
                            kind = 0;
                        }
                    }
                } else {
                    kind = 0;
                }
            } else if (PrimitiveConverter.isPrimitiveCode(kind)) {
                if (TypeChecks.isPrimitiveWidening(kind, 9)) {
                    kind = 9;
                }
            } else {
                kind = 0;
            }
            if (kind != 0) {
                Class type = expression.getType();
                // The result type changes only when an unboxed operand's kind was widened; a
                // nullable operand then gets the boxed form of the widened class, which can hold
                // the null that evaluate returns.
                if (!expression.isBoxed() && kind != expression.getKind()) {
                    type = PrimitiveConverter.toClass(kind);
                    if (expression.isNullable()) {
                        type = ReflectionHelper.boxedType(type);
                    }
                }
                unaryExpression = new UnaryExpression(i, expression, type, null, expression.isNullable(), kind);
            }
        }
        if (unaryExpression != null) {
            return unaryExpression;
        }
        // No built-in operation applies: look for a user-defined operator method.
        if (!expression.isTerminal()) {
            // The method name comes from the node type; a null result means no matching operator,
            // which leads to the exception below.
            BoundInvoker createUnary = DataSourceBinder.createUnary(OperatorHelper.getOperatorMethodName(i), expression, described);
            if (createUnary != null) {
                // Null is lifted only for a static operator on a scalar operand, and the result
                // type is then boxed so it can carry that null.
                boolean isStatic = createUnary.isStatic() && expression.isScalar();
                Class type2 = createUnary.getDescriptor().getType();
                if (isStatic) {
                    type2 = ReflectionHelper.boxedType(type2);
                }
                return new UnaryExpression(i, expression, type2, createUnary, isStatic);
            }
        }
        throw new UnexpectedStateException(StringUtils5.format("Can not apply operator '{0}' to operand of type '{1}'.", OperatorHelper.getSymbol(i), expression.getType()));
    }

    static UnaryExpression not(Expression expression, Described described) {
        return create(25, expression, described);
    }

    static UnaryExpression complement(Expression expression, Described described) {
        return create(6, expression, described);
    }

    /**
     * Tries a direct conversion when the types are widening-compatible, then a conversion invoker
     * from DataSourceBinder.createComparison, and throws if neither applies. The direct path never
     * lifts null, so evaluate hands a null operand to OperatorHelper.convertValue.
     */
    static UnaryExpression convert(Expression expression, Class cls, Described described) {
        ClassDescriptor2 classDescriptor2 = new ClassDescriptor2(cls);
        if (TypeChecks.isWideningCompatible(expression, classDescriptor2)) {
            return new UnaryExpression(9, expression, cls, null, false);
        }
        BoundInvoker createComparison = DataSourceBinder.createComparison(expression, classDescriptor2, described);
        if (createComparison != null) {
            return new UnaryExpression(9, expression, cls, createComparison, createComparison.isStatic() && expression.isScalar());
        }
        throw new UnexpectedStateException(StringUtils5.format("Can not cast an expression of type '{0}' to type '{1}'.", expression.getType(), cls));
    }

    static UnaryExpression negate(Expression expression, Described described) {
        return create(23, expression, described);
    }

    @Override
    public final Object evaluate() throws Exception {
        Object obj;
        // The operand is always evaluated before the null check, so its side effects happen even
        // when the result is lifted to null.
        Object value2 = this.operand.evaluate();
        if (this.liftToNull && value2 == null) {
            return null;
        }
        BoundInvoker boundInvoker = this.operator;
        if (boundInvoker != null) {
            // The operand value is converted to the invoker's first parameter type and passed as
            // the only argument, with a null target.
            obj = OperatorHelper.convertValue(value2, this.operand, boundInvoker.getTypes()[0]);
            obj = this.operator.invoke2((Object) null, new Object[]{obj});
            // For conversions the invoker's result is converted again, from its declared type to
            // this node's type.
            if (this.nodeType == 9) {
                obj = OperatorHelper.convertValue(obj, this.operator.getDescriptor(), this);
            }
        } else {
            switch (this.nodeType) {
                case 6:
                    // Complement is computed only for kind 9 (via toInt) and kind 11 (via toLong);
                    // any other kind kept by create throws IllegalStateException.
                    int i = this.operandType;
                    if (i != 9) {
                        if (i == 11) {
                            obj = Long.valueOf(~PrimitiveConverter.toLong(value2, this.operand.getKind()));
                        } else {
                            throw new IllegalStateException();
                        }
                    } else {
                        obj = Integer.valueOf(~PrimitiveConverter.toInt(value2, this.operand.getKind()));
                    }
                    if (isBoxed()) {
                        return ReflectionHelper.unsupported();
                    }
                    return obj;
                case 9:
                    return OperatorHelper.convertValue(value2, this.operand, this);
                case 23:
                    int i2 = this.operandType;
                    if (i2 != 9) {
                        if (i2 != 11) {
                            if (i2 != 13) {
                                if (i2 == 14) {
                                    return -PrimitiveConverter.toDouble(value2, this.operand.getKind());
                                }
                                throw new IllegalStateException();
                            }
                            return -PrimitiveConverter.toFloat(value2, this.operand.getKind());
                        }
                        return -PrimitiveConverter.toLong(value2, this.operand.getKind());
                    }
                    return -PrimitiveConverter.toInt(value2, this.operand.getKind());
                case 25:
                    // create admits type 25 only for Boolean or boolean operands, and this cast
                    // relies on that.
                    return Boolean.valueOf(!((Boolean) value2).booleanValue());
                default:
                    throw new IllegalStateException();
            }
        }
        return obj;
    }

    @Override
    final int getIndex() {
        return this.nodeType;
    }

    /**
     * The result type goes to the Expression base class; i2 is the kind the built-in operation
     * computes in.
     */
    private UnaryExpression(int i, Expression expression, Class cls, BoundInvoker boundInvoker, boolean z, int i2) {
        super(cls);
        this.operand = expression;
        this.operator = boundInvoker;
        this.liftToNull = z;
        this.nodeType = i;
        this.operandType = i2;
    }
}
