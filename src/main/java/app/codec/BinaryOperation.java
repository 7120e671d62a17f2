/*
 * Represents one binary operator applied to two operand expressions: a static factory builds the
 * node once and evaluate() computes its value on demand. Every factory routes into createBinary,
 * which first tries to bind a user-defined operator and otherwise sorts the operands into a
 * built-in mode (string, boolean, number or reference) plus a promoted primitive kind. It throws
 * UnexpectedStateException when no rule fits. The chosen mode, invokers and lifting flag are
 * stored in the node, and evaluate() reads them back to pick its path. Array indexing and
 * null-coalescing follow their own rules in both methods.
 */
package app.codec;

/**
 * Fields are set only by the constructor and no method shown changes them, so a node's mode is
 * fixed once createBinary returns it.
 */
final class BinaryOperation extends Expression {

    // Operator codes.
    private static final int OP_ADD = 0;
    private static final int OP_AND = 1;
    private static final int OP_AND_ALSO = 2;
    private static final int OP_INDEX = 3;
    private static final int OP_COALESCE = 5;
    private static final int OP_DIVIDE = 10;
    private static final int OP_EQUAL = 11;
    private static final int OP_XOR = 12;
    private static final int OP_GREATER = 13;
    private static final int OP_GREATER_OR_EQUAL = 14;
    private static final int OP_SHIFT_LEFT = 16;
    private static final int OP_LESS = 17;
    private static final int OP_LESS_OR_EQUAL = 18;
    private static final int OP_MODULO = 21;
    private static final int OP_MULTIPLY = 22;
    private static final int OP_NOT_EQUAL = 26;
    private static final int OP_OR = 27;
    private static final int OP_OR_ELSE = 28;
    private static final int OP_SHIFT_RIGHT = 30;
    private static final int OP_SUBTRACT = 31;

    // Primitive kind codes as reported by getKind().
    private static final int KIND_INT = 9;
    private static final int KIND_LONG = 11;
    private static final int KIND_FLOAT = 13;
    private static final int KIND_DOUBLE = 14;

    // How a built-in operator is evaluated.
    private static final int TYPE_STRING = 1;
    private static final int TYPE_BOOLEAN = 2;
    private static final int TYPE_NUMBER = 3;
    private static final int TYPE_NULL = 4;
    /**
     * Operator code from the OP_ constants; evaluate() branches on it and getIndex() exposes it.
     */
    private int operator;
    private Expression left;
    private Expression right;
    /**
     * Set when null operands should produce a null or three-valued result instead of being
     * unboxed. createBinary sets it when the result type is a wrapper, when a scalar operand meets
     * a primitive or boxed one, or when a static user operator meets a scalar operand.
     */
    private boolean liftToNull;
    /**
     * Resolved user-defined operator. When it is set, evaluate() goes through it instead of
     * the built-in rules.
     */
    private BoundInvoker method;
    /**
     * Extra values exposed through getValue() and getDefaultValue(). Only the index and coalesce
     * paths of createBinary fill them; every other node keeps them null.
     */
    private Object leftValue;
    private Object rightValue;
    /**
     * Truth operator, used only by the short-circuit operators: evaluate() passes it the left
     * result to decide whether the right side is skipped.
     */
    private BoundInvoker fallbackMethod;
    /**
     * One of the TYPE_ codes naming the built-in evaluation mode. It is zero for nodes that use a
     * bound operator, indexing or coalescing.
     */
    private int resultKind;
    /**
     * KIND_ code of the width in which numeric work is done; zero when the node is not numeric.
     */
    private int promotedType;

    /**
     * Short form for indexing and coalescing nodes: not lifted, no invokers, and a zero mode and
     * promoted kind.
     */
    private BinaryOperation(int op, Class type, Object leftValue, Object rightValue, Expression left, Expression right) {
        this(op, type, leftValue, rightValue, left, right, false, null, null, 0, 0);
    }

    private BinaryOperation(int op, Class type, Object leftValue, Object rightValue, Expression left, Expression right, boolean lifted, BoundInvoker method, BoundInvoker fallbackMethod, int kind, int promoted) {
        super(type);
        operator = op;
        this.left = left;
        this.right = right;
        liftToNull = lifted;
        this.method = method;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.fallbackMethod = fallbackMethod;
        resultKind = kind;
        promotedType = promoted;
    }

    /**
     * Returns leftValue. createBinary sets it from the array operand for indexing and from the
     * chosen operand for coalescing; it is null otherwise.
     */
    @Override
    public final Object getValue() {
        return leftValue;
    }

    /**
     * Returns the raw OP_ operator code.
     */
    @Override
    final int getIndex() {
        return operator;
    }

    /**
     * Returns rightValue, which only coalescing nodes set, from the chosen operand's default
     * value.
     */
    @Override
    public final Object getDefaultValue() {
        return rightValue;
    }

    /**
     * Dispatches in a fixed order: indexing, coalescing, short-circuit operators, null handling
     * for lifted nodes, a bound user operator, then the built-in mode held in resultKind. The
     * order matters. Indexing and coalescing nodes have resultKind zero and would otherwise hit
     * the final IllegalStateException, and the lifted-null check must run before any unboxing
     * cast.
     */
    @Override
    public final Object evaluate() throws Exception {
        int op = operator;
        if (op == OP_INDEX) {
            // The index is converted to int using the right operand's own kind. Array.get throws
            // when the array is null or the index is out of range, so no bounds check is done
            // here.
            return java.lang.reflect.Array.get(left.evaluate(), PrimitiveConverter.toInt(right.evaluate(), right.getKind()));
        }
        if (op == OP_COALESCE) {
            // Left is evaluated first, and right only when left gives null. source tracks which
            // operand produced the value so the conversion uses that operand: with left null and
            // right 5, the 5 is converted as the right operand. Both null returns null.
            Expression source = left;
            Object value = source.evaluate();
            if (value == null) {
                source = right;
                value = source.evaluate();
            }
            if (value != null) {
                return OperatorHelper.convertValue(value, source, this);
            }
            return null;
        }

        // Short-circuit path: the left side alone may decide the result, and then right is never
        // evaluated.
        if (isShortCircuit(op)) {
            boolean decided = false;
            Object leftResult = getOperandValue(left, 0);
            // With a truth operator, its Boolean answer decides. Without one the built-in rule
            // applies: for OR_ELSE a true left decides, and for AND_ALSO a false left decides.
            // Either way the decided result is the left value itself.
            BoundInvoker truth = fallbackMethod;
            if (truth != null) {
                decided = (Boolean) truth.invoke2(null, leftResult);
            } else {
                int current = operator;
                if (current != OP_AND_ALSO) {
                    if (current != OP_OR_ELSE) {
                        // Built-in short-circuit nodes only carry these two codes, so any other
                        // code here breaks that invariant.
                        throw new IllegalStateException();
                    }
                    decided = (Boolean) leftResult;
                } else if (!(Boolean) leftResult) {
                    decided = true;
                }
            }
            if (decided) {
                return leftResult;
            }
            // Undecided: a bound operator combines both results, while the built-in form simply
            // returns right, so true AND_ALSO false yields false.
            Object rightResult = getOperandValue(right, 1);
            BoundInvoker invoker = method;
            if (invoker != null) {
                return invoker.invoke3(null, leftResult, rightResult);
            }
            return rightResult;
        }

        // Non-short-circuit operators evaluate both sides, left first, before any null check.
        Object leftResult = left.evaluate();
        Object rightResult = right.evaluate();
        // Lifted nodes with a null operand never reach the arithmetic. The result is three-valued
        // for boolean AND and OR, a definite Boolean for some comparisons, and null otherwise.
        if (liftToNull && (leftResult == null || rightResult == null)) {
            if (resultKind == TYPE_BOOLEAN) {
                int current = operator;
                // Three-valued AND: a definite false on either side wins, and any other pairing
                // with a null gives null. For example, null AND false is FALSE, while null AND
                // true is null.
                if (current == OP_AND) {
                    if (leftResult == null) {
                        if (rightResult != null && !(Boolean) rightResult) {
                            return Boolean.FALSE;
                        }
                        return null;
                    }
                    // Here leftResult is non-null, so the outer guard means rightResult is null; a
                    // non-null value would break that invariant.
                    if (rightResult != null) {
                        throw new IllegalStateException();
                    }
                    if ((Boolean) leftResult) {
                        return null;
                    }
                    return Boolean.FALSE;
                }
                // Three-valued OR mirrors AND: a definite true wins, so null OR true is TRUE,
                // while false OR null is null.
                if (current == OP_OR) {
                    if (leftResult == null) {
                        if (rightResult != null && (Boolean) rightResult) {
                            return Boolean.TRUE;
                        }
                        return null;
                    }
                    if (rightResult != null) {
                        throw new IllegalStateException();
                    }
                    if (!(Boolean) leftResult) {
                        return null;
                    }
                    return Boolean.TRUE;
                }
            }
            // At least one side is null here. EQUAL is true only when both are null, NOT_EQUAL is
            // true unless both are, and ordering comparisons are always false.
            if (isComparison(operator) && isIntegerKind() && !isBoxed()) {
                int current = operator;
                if (current != OP_EQUAL) {
                    if (current != OP_NOT_EQUAL) {
                        return Boolean.FALSE;
                    }
                    return leftResult != null || rightResult != null;
                }
                return leftResult == null && rightResult == null;
            }
            // Any other lifted operator with a null operand yields null.
            return null;
        }

        // A bound user operator gets each result converted to its declared parameter type before
        // the call. The first argument of invoke3 is null, as in the short-circuit path.
        BoundInvoker invoker = method;
        if (invoker != null) {
            Object leftArgument = OperatorHelper.convertValue(leftResult, left, invoker.getTypes()[0]);
            Object rightArgument = OperatorHelper.convertValue(rightResult, right, method.getTypes()[1]);
            return method.invoke3(null, leftArgument, rightArgument);
        }

        // Built-in modes chosen by createBinary are checked in the order string, boolean,
        // reference, number.
        int kind = resultKind;
        if (kind == TYPE_STRING) {
            switch (operator) {
                case OP_ADD:
                    // Nulls become empty strings first, so "a" plus null gives "a". Casting one
                    // side to String makes + a concatenation, and the other side is appended in
                    // its string form. Left is cast when its operand is struct kind; right is cast
                    // otherwise.
                    if (leftResult == null) {
                        leftResult = "";
                    }
                    if (rightResult == null) {
                        rightResult = "";
                    }
                    if (left.isStructKind()) {
                        return (String) leftResult + rightResult;
                    }
                    return leftResult + (String) rightResult;
                case OP_EQUAL:
                    return StringUtils5.equalsNullSafe((String) leftResult, (String) rightResult);
                case OP_NOT_EQUAL:
                    // NOT_EQUAL is the exact negation of the same null-aware check used for EQUAL.
                    return !StringUtils5.equalsNullSafe((String) leftResult, (String) rightResult);
                default:
                    throw new IllegalStateException();
            }
        }
        if (kind == TYPE_BOOLEAN) {
            // Both results are unboxed here, so on a node that is not lifted a null operand throws
            // NullPointerException. The & and | below do not short-circuit; both sides were
            // already evaluated.
            boolean leftFlag = (Boolean) leftResult;
            boolean rightFlag = (Boolean) rightResult;
            switch (operator) {
                case OP_AND:
                    return leftFlag & rightFlag;
                case OP_EQUAL:
                    return leftFlag == rightFlag;
                case OP_XOR:
                    return leftFlag ^ rightFlag;
                case OP_NOT_EQUAL:
                    return leftFlag != rightFlag;
                case OP_OR:
                    return leftFlag | rightFlag;
                default:
                    throw new IllegalStateException();
            }
        }
        if (kind == TYPE_NULL) {
            switch (operator) {
                case OP_EQUAL:
                    // Reference mode compares identity with ==, not equals, so two distinct
                    // objects with equal content compare NOT_EQUAL.
                    return leftResult == rightResult;
                case OP_NOT_EQUAL:
                    return leftResult != rightResult;
                default:
                    throw new IllegalStateException();
            }
        }
        // Number mode is the only one left; any other code means the node was built with an
        // unknown mode.
        if (kind != TYPE_NUMBER) {
            throw new IllegalStateException();
        }

        Object value;
        // Shifts work in the left operand's promoted width, while the distance is always converted
        // to int. Java masks the distance to its low five bits for int and six for long, so an int
        // shifted by 33 moves by 1.
        if (isShift(operator)) {
            switch (promotedType) {
                case KIND_INT: {
                    int shifted = PrimitiveConverter.toInt(leftResult, left.getKind());
                    int distance = PrimitiveConverter.toInt(rightResult, right.getKind());
                    switch (operator) {
                        case OP_SHIFT_LEFT:
                            value = shifted << distance;
                            break;
                        case OP_SHIFT_RIGHT:
                            value = shifted >> distance;
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                    break;
                }
                case KIND_LONG: {
                    long shifted = PrimitiveConverter.toLong(leftResult, left.getKind());
                    int distance = PrimitiveConverter.toInt(rightResult, right.getKind());
                    switch (operator) {
                        case OP_SHIFT_LEFT:
                            value = shifted << distance;
                            break;
                        case OP_SHIFT_RIGHT:
                            value = shifted >> distance;
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                    break;
                }
                default:
                    throw new IllegalStateException();
            }
        } else {
            // Other numeric operators convert both sides to the promoted width and compute there.
            // Comparisons store a Boolean in value; arithmetic stores the boxed number.
            switch (promotedType) {
                case KIND_INT: {
                    // Int arithmetic wraps on overflow, so Integer.MAX_VALUE + 1 gives
                    // Integer.MIN_VALUE. DIVIDE or MODULO by zero throws ArithmeticException.
                    int leftInt = PrimitiveConverter.toInt(leftResult, left.getKind());
                    int rightInt = PrimitiveConverter.toInt(rightResult, right.getKind());
                    switch (operator) {
                        case OP_ADD:
                            value = leftInt + rightInt;
                            break;
                        case OP_AND:
                            value = leftInt & rightInt;
                            break;
                        case OP_LESS:
                            value = leftInt < rightInt;
                            break;
                        case OP_LESS_OR_EQUAL:
                            value = leftInt <= rightInt;
                            break;
                        case OP_MODULO:
                            value = leftInt % rightInt;
                            break;
                        case OP_MULTIPLY:
                            value = leftInt * rightInt;
                            break;
                        case OP_NOT_EQUAL:
                            value = leftInt != rightInt;
                            break;
                        case OP_OR:
                            value = leftInt | rightInt;
                            break;
                        case OP_SUBTRACT:
                            value = leftInt - rightInt;
                            break;
                        case OP_DIVIDE:
                            value = leftInt / rightInt;
                            break;
                        case OP_EQUAL:
                            value = leftInt == rightInt;
                            break;
                        case OP_XOR:
                            value = leftInt ^ rightInt;
                            break;
                        case OP_GREATER:
                            value = leftInt > rightInt;
                            break;
                        case OP_GREATER_OR_EQUAL:
                            value = leftInt >= rightInt;
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                    break;
                }
                case KIND_LONG: {
                    // Same operator set as int, with the same wrap-around and zero-divisor
                    // behaviour at 64 bits.
                    long leftLong = PrimitiveConverter.toLong(leftResult, left.getKind());
                    long rightLong = PrimitiveConverter.toLong(rightResult, right.getKind());
                    switch (operator) {
                        case OP_ADD:
                            value = leftLong + rightLong;
                            break;
                        case OP_AND:
                            value = leftLong & rightLong;
                            break;
                        case OP_LESS:
                            value = leftLong < rightLong;
                            break;
                        case OP_LESS_OR_EQUAL:
                            value = leftLong <= rightLong;
                            break;
                        case OP_MODULO:
                            value = leftLong % rightLong;
                            break;
                        case OP_MULTIPLY:
                            value = leftLong * rightLong;
                            break;
                        case OP_NOT_EQUAL:
                            value = leftLong != rightLong;
                            break;
                        case OP_OR:
                            value = leftLong | rightLong;
                            break;
                        case OP_SUBTRACT:
                            value = leftLong - rightLong;
                            break;
                        case OP_DIVIDE:
                            value = leftLong / rightLong;
                            break;
                        case OP_EQUAL:
                            value = leftLong == rightLong;
                            break;
                        case OP_XOR:
                            value = leftLong ^ rightLong;
                            break;
                        case OP_GREATER:
                            value = leftLong > rightLong;
                            break;
                        case OP_GREATER_OR_EQUAL:
                            value = leftLong >= rightLong;
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                    break;
                }
                case KIND_FLOAT: {
                    // Float and double support only arithmetic and comparisons; the bitwise codes
                    // fall to the default and throw. Dividing by zero gives infinity or NaN
                    // instead of throwing.
                    float leftFloat = PrimitiveConverter.toFloat(leftResult, left.getKind());
                    float rightFloat = PrimitiveConverter.toFloat(rightResult, right.getKind());
                    switch (operator) {
                        case OP_ADD:
                            value = leftFloat + rightFloat;
                            break;
                        case OP_NOT_EQUAL:
                            value = leftFloat != rightFloat;
                            break;
                        case OP_SUBTRACT:
                            value = leftFloat - rightFloat;
                            break;
                        case OP_DIVIDE:
                            value = leftFloat / rightFloat;
                            break;
                        case OP_EQUAL:
                            value = leftFloat == rightFloat;
                            break;
                        case OP_GREATER:
                            value = leftFloat > rightFloat;
                            break;
                        case OP_GREATER_OR_EQUAL:
                            value = leftFloat >= rightFloat;
                            break;
                        case OP_LESS:
                            value = leftFloat < rightFloat;
                            break;
                        case OP_LESS_OR_EQUAL:
                            value = leftFloat <= rightFloat;
                            break;
                        case OP_MODULO:
                            value = leftFloat % rightFloat;
                            break;
                        case OP_MULTIPLY:
                            value = leftFloat * rightFloat;
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                    break;
                }
                case KIND_DOUBLE: {
                    // Double mirrors float at 64-bit precision. A NaN operand makes every ordering
                    // comparison and EQUAL false and NOT_EQUAL true.
                    double leftDouble = PrimitiveConverter.toDouble(leftResult, left.getKind());
                    double rightDouble = PrimitiveConverter.toDouble(rightResult, right.getKind());
                    switch (operator) {
                        case OP_ADD:
                            value = leftDouble + rightDouble;
                            break;
                        case OP_NOT_EQUAL:
                            value = leftDouble != rightDouble;
                            break;
                        case OP_SUBTRACT:
                            value = leftDouble - rightDouble;
                            break;
                        case OP_DIVIDE:
                            value = leftDouble / rightDouble;
                            break;
                        case OP_EQUAL:
                            value = leftDouble == rightDouble;
                            break;
                        case OP_GREATER:
                            value = leftDouble > rightDouble;
                            break;
                        case OP_GREATER_OR_EQUAL:
                            value = leftDouble >= rightDouble;
                            break;
                        case OP_LESS:
                            value = leftDouble < rightDouble;
                            break;
                        case OP_LESS_OR_EQUAL:
                            value = leftDouble <= rightDouble;
                            break;
                        case OP_MODULO:
                            value = leftDouble % rightDouble;
                            break;
                        case OP_MULTIPLY:
                            value = leftDouble * rightDouble;
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                    break;
                }
                default:
                    throw new IllegalStateException();
            }
        }
        // An enum-typed result holds a number that indexes the enum's constants, so a value of 2
        // yields the third constant; a value outside the range throws
        // ArrayIndexOutOfBoundsException.
        if (getType().isEnum()) {
            return getType().getEnumConstants()[((Number) value).intValue()];
        }
        // Inline results go through PrimitiveConverter.convert from promotedType to this node's
        // kind; other results are returned as computed.
        return isInline() ? PrimitiveConverter.convert(value, promotedType, getKind()) : value;
    }

    /**
     * Builds the node for one operator by trying each way to apply it in turn, and throws
     * UnexpectedStateException when every way yields null. Indexing and coalescing have fixed
     * rules. Other operators first try a bound user operator, then the built-in modes in the order
     * string, boolean, enum number, primitive number and reference equality. Each step runs only
     * while no mode has been picked.
     */
    private static BinaryOperation createBinary(Expression left, Expression right, int op, Described context) {

        BinaryOperation created = null;
        BinaryOperation result;

        switch (op) {
            // Indexing needs an array on the left and an index that widens to int. Anything else fails with
            // the generic operator error.
            case OP_INDEX: {
                if (left.getType().isArray()) {
                    left.getType();
                    ReflectionHelper.constantOne();
                    if (right.widensToInt()) {
                        // The result type is the array's component type, and the array operand's
                        // value is kept as leftValue.
                        created = new BinaryOperation(OP_INDEX, left.getType().getComponentType(), left.getValue(), null, left, right);
                    }
                }
                result = created;
                break;
            }
            case OP_COALESCE: {
                ClassDescriptor2 value;
                // Coalescing needs a left side that can be null (composite or accepting null) and
                // fails when both sides are composite. value then picks the operand whose type,
                // value and default the node adopts.
                if ((left.isComposite() || left.acceptsNull()) && !(left.isComposite() && right.isComposite())) {
                    // A composite left defers to right, which must itself accept null; a composite
                    // right defers to left.
                    if (left.isComposite()) {
                        if (right.acceptsNull()) {
                            value = right;
                        } else {
                            value = null;
                        }
                    } else if (right.isComposite()) {
                        value = left;
                    } else {
                        // A boxed left paired with an unboxed primitive is rewrapped with
                        // left's raw type before the assignability checks.
                        if (left.isBoxed() && right.isUnboxedPrimitive()) {
                            value = ValueFactory.create(left.getRawType(), left.getValue(), left.getDefaultValue());
                        } else {
                            value = left;
                        }
                        // The side the other can be assigned to wins. left is kept when right
                        // assigns to it, right is taken when only left assigns to right, and if
                        // neither assigns the coalesce fails.
                        if (!TypeChecks.isAssignableWithConstant(right, value)) {
                            if (TypeChecks.isAssignableWithConstant(value, right)) {
                                value = right;
                            } else {
                                value = null;
                            }
                        }
                    }
                } else {
                    value = null;
                }

                if (value != null) {
                    created = new BinaryOperation(OP_COALESCE, value.getType(), value.getValue(), value.getDefaultValue(), left, right);
                }
                result = created;
                break;
            }
            default: {
                resolved: {
                    BoundInvoker invoker;
                    // A user operator is looked up only when at least one operand is neither
                    // nullable nor composite. DataSourceBinder.createBinary receives the
                    // operator's method name from OperatorHelper.
                    if ((!left.isNullable() && !left.isComposite() || !right.isNullable() && !right.isComposite())
                            && (invoker = DataSourceBinder.createBinary(OperatorHelper.getOperatorMethodName(op), left, right, context)) != null) {
                        boolean lifted;
                        BoundInvoker fallbackInvoker;
                        Class type = invoker.getDescriptor().getType();
                        if (isShortCircuit(op)) {
                            // A short-circuit user operator needs a result type equal to both
                            // parameter types, and must not be a static operator meeting a scalar
                            // operand; only then is a truth operator searched for.
                            if (invoker.getDescriptor().getType() == invoker.getTypes()[0].getType() && invoker.getDescriptor().getType() == invoker.getTypes()[1].getType() && !(invoker.isStatic() && (left.isScalar() || right.isScalar()))) {
                                fallbackInvoker = OperatorHelper.findTruthOperator(op, invoker.getDescriptor(), context);
                            } else {
                                fallbackInvoker = null;
                            }
                            if (fallbackInvoker == null) {
                                // no truth operator: fall back to the built-in operators
                                result = null;
                                break resolved;
                            }
                            lifted = false;
                        } else {
                            // A static operator meeting a scalar operand is lifted, and adaptType
                            // boxes its result type unless it is a boolean comparison.
                            if (invoker.isStatic() && (left.isScalar() || right.isScalar())) {
                                type = adaptType(type, op);
                                lifted = true;
                            } else {
                                lifted = false;
                            }
                            fallbackInvoker = null;
                        }
                        // Bound nodes keep resultKind and promotedType at zero, since evaluate()
                        // calls the invoker before reading either.
                        result = new BinaryOperation(op, type, null, null, left, right, lifted, invoker, fallbackInvoker, 0, 0);
                    } else {
                        result = null;
                    }
                }
                if (result != null) {
                    break;
                }

                Class type = null;
                int kind = 0;

                // String mode: ADD with a struct-kind operand yields String, and EQUAL or
                // NOT_EQUAL yield boolean when both operands are struct kind or composite.
                if (left.isStructKind() || right.isStructKind()) {
                    if (op == OP_ADD) {
                        type = String.class;
                    } else if (isNullableOperand(left) && isNullableOperand(right) && isEquality(op)) {
                        type = boolean.class;
                    }
                    if (type != null) {
                        kind = TYPE_STRING;
                    }
                }

                // Boolean mode covers short-circuit operators with two compact operands, and AND,
                // OR, XOR and equality when each operand is integer kind or composite.
                if (kind == 0 && (left.isIntegerKind() || right.isIntegerKind())) {
                    if (isShortCircuit(op) && left.isCompact() && right.isCompact()) {
                        type = boolean.class;
                    } else if ((isBitwiseLogical(op) || isEquality(op)) && isBooleanOperand(left) && isBooleanOperand(right)) {
                        type = boolean.class;
                    }
                    if (type != null) {
                        kind = TYPE_BOOLEAN;
                    }
                }

                // promotedType defaults to KIND_INT, so two operands that both widen to int
                // compute in int.
                int promotedType = KIND_INT;
                int numericKind = 0;
                if (kind == 0) {
                    numericType: {
                        // Enum mode applies when exactly one operand is an enum, or when both are
                        // enums of the same raw type.
                        if ((left.isEnum() || right.isEnum())
                                && (!left.isEnum() || !right.isEnum() || left.getRawType() == right.getRawType())) {
                            // ADD needs compatible operands that are not both enums. SUBTRACT of
                            // two enums gives the class of left's kind, and otherwise needs
                            // compatible operands. Other operators need numeric operands: bitwise
                            // ones then keep the enum type, comparisons give boolean, and the rest
                            // fail.
                            if (op != OP_ADD) {
                                if (op != OP_SUBTRACT) {
                                    if (!isNumericOperand(left) || !isNumericOperand(right)) {
                                        type = null;
                                        break numericType;
                                    }
                                    if (!isBitwiseLogical(op)) {
                                        if (isComparison(op)) {
                                            type = boolean.class;
                                        } else {
                                            type = null;
                                        }
                                        break numericType;
                                    }
                                } else {
                                    if (left.isEnum() && right.isEnum()) {
                                        type = PrimitiveConverter.toClass(left.getKind());
                                        break numericType;
                                    }
                                    if (!isCompatible(left, right)) {
                                        type = null;
                                        break numericType;
                                    }
                                }
                            } else if (left.isEnum() && right.isEnum() || !isCompatible(left, right)) {
                                type = null;
                                break numericType;
                            }
                            // Enum arithmetic and bitwise operators return the enum operand's own
                            // type.
                            if (left.isEnum()) {
                                type = left.getType();
                            } else {
                                type = right.getType();
                            }
                        } else {
                            type = null;
                        }
                    }
                    if (type != null) {
                        // The enum's kind decides the width: a kind that widens to int computes in
                        // int, and any other keeps its own kind.
                        int k = left.isEnum() ? left.getKind() : right.getKind();
                        numericKind = TypeChecks.isPrimitiveWidening(k, KIND_INT) ? KIND_INT : k;
                        kind = TYPE_NUMBER;
                    }
                }

                if (kind == 0) {
                    // Primitive promotion needs no enum operand and at least one inline one. A
                    // composite operand takes the other side's kind when that side is inline.
                    if (!left.isEnum() && !right.isEnum() && (left.isInline() || right.isInline())) {
                        if (left.isComposite()) {
                            if (right.isInline()) {
                                promotedType = right.getKind();
                            } else {
                                promotedType = 0;
                            }
                        } else if (right.isComposite()) {
                            if (left.isInline()) {
                                promotedType = left.getKind();
                            } else {
                                promotedType = 0;
                            }
                        } else if (left.isInline() && right.isInline()) {
                            int leftKind = left.getKind();
                            int rightKind = right.getKind();
                            // Shifts look only at the left kind: it must be a primitive code, and
                            // the distance must widen to int. A left that widens to int computes
                            // in int; a wider one computes in its own kind.
                            if (isShift(op)) {
                                if (!PrimitiveConverter.isPrimitiveCode(leftKind) || !TypeChecks.isPrimitiveWidening(rightKind, KIND_INT)) {
                                    promotedType = 0;
                                } else if (!TypeChecks.isPrimitiveWidening(leftKind, KIND_INT)) {
                                    promotedType = leftKind;
                                }
                            } else if (!TypeChecks.isPrimitiveWidening(leftKind, KIND_INT) || !TypeChecks.isPrimitiveWidening(rightKind, KIND_INT)) {
                                if (leftKind == rightKind) {
                                    promotedType = leftKind;
                                } else {
                                    promotedType = Math.max(leftKind, rightKind);
                                    if (promotedType != KIND_LONG && promotedType != KIND_FLOAT && promotedType != KIND_DOUBLE) {
                                        promotedType = 0;
                                    }
                                }
                            }
                        } else {
                            // Two non-composite operands where only one is inline have no common
                            // primitive kind.
                            promotedType = 0;
                        }
                    } else {
                        promotedType = 0;
                    }

                    // Arithmetic and comparisons work at any promoted kind. Bitwise and shift
                    // operators need PrimitiveConverter.isPrimitiveCode to accept it, and anything
                    // else drops numeric mode.
                    if (promotedType != 0) {
                        boolean arithmetic = op == OP_ADD || op == OP_DIVIDE || op == OP_SUBTRACT
                                || op == OP_MODULO || op == OP_MULTIPLY;
                        boolean applicable;
                        if (arithmetic || isComparison(op)) {
                            applicable = true;
                        } else if (isBitwiseLogical(op) || isShift(op)) {
                            applicable = PrimitiveConverter.isPrimitiveCode(promotedType);
                        } else {
                            applicable = false;
                        }

                        if (applicable) {
                            if (isComparison(op)) {
                                type = boolean.class;
                            } else {
                                type = PrimitiveConverter.toClass(promotedType);
                            }
                            kind = TYPE_NUMBER;
                        } else {
                            promotedType = 0;
                        }
                    }
                } else {
                    // String or boolean mode leaves numericKind and so promotedType at zero; enum
                    // mode carries the width it chose.
                    promotedType = numericKind;
                }

                // Reference mode is the last resort and only for equality: a composite operand, or
                // two non-primitive operands, compare by identity in evaluate().
                if (kind == 0 && isEquality(op)) {
                    if (left.isComposite() || right.isComposite()) {
                        type = boolean.class;
                    } else if (!left.isPrimitive() && !right.isPrimitive()) {
                        type = boolean.class;
                    }
                    if (type != null) {
                        kind = TYPE_NULL;
                    }
                }

                if (kind != 0) {
                    // A wrapper result type marks the node lifted on its own, so evaluate()
                    // handles null operands before any unboxing.
                    boolean lifted = ReflectionHelper.isWrapperType(type);
                    // A primitive or collection operand meeting a scalar one makes the node
                    // lifted. Its type is boxed so evaluate can return null for null operands.
                    if (!lifted && !(left.isStructKind() || right.isStructKind())
                            && ((left.isPrimitive() || left.isBoxed()) || (right.isPrimitive() || right.isBoxed()))
                            && (left.isScalar() || right.isScalar())) {

                        type = adaptType(type, op);
                        lifted = true;
                    }
                    created = new BinaryOperation(op, type, null, null, left, right, lifted, null, null, kind, promotedType);
                }
                result = created;
            }
        }
        // Any path that found no way to apply the operator reaches here with result null.
        if (result == null) {
            throw new UnexpectedStateException(StringUtils5.format("Can not apply operator '{0}' to operands of type '{1}' and '{2}'.", OperatorHelper.getSymbol(op), left.getType(), right.getType()));
        }
        return result;
    }

    /**
     * Array indexing. Like every factory below, it only picks the operator code; createBinary does
     * all checking and throws UnexpectedStateException on unsuitable operands.
     */
    static BinaryOperation arrayIndex(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_INDEX, context);
    }

    /**
     * Boxes the result type for lifted nodes through ReflectionHelper.boxedType, but a boolean
     * comparison type stays primitive boolean.
     */
    private static Class adaptType(Class type, int op) {
        Class result;
        if (isComparison(op) && type == boolean.class) {
            result = type;
        } else {
            result = ReflectionHelper.boxedType(type);
        }
        return result;
    }

    private static boolean isBooleanOperand(Expression operand) {
        return operand.isIntegerKind() || operand.isComposite();
    }

    private static boolean isNullableOperand(Expression operand) {
        return operand.isStructKind() || operand.isComposite();
    }

    private static boolean isNumericOperand(Expression operand) {
        return operand.isEnum() || operand.isComposite() || operand.isInline();
    }

    private static boolean isBitwiseLogical(int op) {
        return op == OP_AND || op == OP_XOR || op == OP_OR;
    }

    private static boolean isShortCircuit(int op) {
        return op == OP_AND_ALSO || op == OP_OR_ELSE;
    }

    private static boolean isEquality(int op) {
        return op == OP_EQUAL || op == OP_NOT_EQUAL;
    }

    private static boolean isShift(int op) {
        return op == OP_SHIFT_LEFT || op == OP_SHIFT_RIGHT;
    }

    private static boolean isComparison(int op) {
        if (op != OP_GREATER && op != OP_GREATER_OR_EQUAL && op != OP_LESS && op != OP_LESS_OR_EQUAL) {
            return isEquality(op);
        }
        return true;
    }

    /**
     * Compatible means promotion works in both directions.
     */
    private static boolean isCompatible(Expression left, Expression right) {
        return canPromote(left, right) && canPromote(right, left);
    }

    /**
     * Promotion from an enum left fails only when right is neither composite nor inline and its
     * kind does not widen to the enum's kind; a non-enum left always passes.
     */
    private static boolean canPromote(Expression left, Expression right) {
        return !left.isEnum() || right.isComposite() || right.isInline() || TypeChecks.isPrimitiveWidening(right.getKind(), left.getKind());
    }

    static BinaryOperation divide(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_DIVIDE, context);
    }

    static BinaryOperation equal(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_EQUAL, context);
    }

    static BinaryOperation notEqual(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_NOT_EQUAL, context);
    }

    static BinaryOperation bitwiseOr(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_OR, context);
    }

    static BinaryOperation bitwiseXor(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_XOR, context);
    }

    /**
     * OR_ELSE and AND_ALSO are the short-circuit forms; OR and AND are the bitwise forms, which
     * evaluate both sides.
     */
    static BinaryOperation logicalOr(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_OR_ELSE, context);
    }

    static BinaryOperation logicalAnd(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_AND_ALSO, context);
    }

    static BinaryOperation bitwiseAnd(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_AND, context);
    }

    static BinaryOperation greaterThanOrEqual(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_GREATER_OR_EQUAL, context);
    }

    static BinaryOperation greaterThan(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_GREATER, context);
    }

    static BinaryOperation lessThanOrEqual(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_LESS_OR_EQUAL, context);
    }

    static BinaryOperation lessThan(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_LESS, context);
    }

    static BinaryOperation shiftLeft(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_SHIFT_LEFT, context);
    }

    static BinaryOperation add(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_ADD, context);
    }

    static BinaryOperation subtract(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_SUBTRACT, context);
    }

    static BinaryOperation modulo(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_MODULO, context);
    }

    static BinaryOperation multiply(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_MULTIPLY, context);
    }

    /**
     * Null-coalescing: evaluate() returns the left value unless it is null, and then the right
     * value.
     */
    static BinaryOperation coalesce(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_COALESCE, context);
    }

    static BinaryOperation shiftRight(Expression left, Expression right, Described context) {
        return createBinary(left, right, OP_SHIFT_RIGHT, context);
    }

    /**
     * With a bound operator, each operand is evaluated against that operator's parameter type at
     * index 0 or 1; otherwise it is evaluated plainly. Only the short-circuit path calls this.
     */
    private Object getOperandValue(Expression operand, int index) throws Exception {
        Object result;
        if (method != null) {
            result = operand.evaluate(method.getTypes()[index]);
        } else {
            result = operand.evaluate();
        }
        return result;
    }

}
