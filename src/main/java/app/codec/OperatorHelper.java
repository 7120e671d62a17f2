/*
 * Maps integer expression-type codes to operator symbols and operator method names, and evaluates
 * operator calls through a BoundInvoker. findTruthOperator and getOperatorMethodName turn a code
 * into a method name that the binder or caller resolves. invokeOperator then evaluates the target
 * and each operand expression, choosing each operand's target type with evaluateArgument, and
 * hands the results to the invoker. convertValue is a standalone helper that moves a value between
 * two ClassDescriptor2 types, with null, same-type, inline and enum cases handled in that order.
 */
package app.codec;

final class OperatorHelper {

	/**
	 * 获取运算符的符号表示
	 * <p>
	 * 此方法根据输入的表达式类型整数，返回对应的运算符符号字符串。
	 * 如果类型不在支持的列表中，则抛出异常。
	 *
	 * @param expressionType 表达式类型的整数表示
	 * @return 对应的运算符符号字符串
	 * @throws IllegalArgumentException 如果表达式类型不被支持，则抛出此异常
	 */
	static String getSymbol(int expressionType) {
		// Codes 23 and 31 both give "-", and getOperatorMethodName tells them apart as
		// op_UnaryNegation and op_Subtraction. Codes with no case, such as 4, 8 or 9, fall through
		// to the exception.
		switch (expressionType) {
		case 0:
			return "+";
		case 1:
			return "&";
		case 2:
			return "&&";
		case 3:
			return "[]";
		case 5:
			return "??";
		case 6:
			return "~";
		case 7:
			return "?:";
		case 10:
			return "/";
		case 11:
			return "==";
		case 12:
			return "^";
		case 13:
			return ">";
		case 14:
			return ">=";
		case 16:
			return "<<";
		case 17:
			return "<";
		case 18:
			return "<=";
		case 21:
			return "%";
		case 22:
			return "*";
		case 23:
			return "-";
		case 25:
			return "!";
		case 26:
			return "!=";
		case 27:
			return "|";
		case 28:
			return "||";
		case 30:
			return ">>";
		case 31:
			return "-";
		}
		throw new IllegalArgumentException("Parameter name: expressionType");
	}

	/**
	 * 计算方法参数表达式的值
	 * <p>
	 * 此方法用于评估给定表达式数组中指定索引的表达式的值。
	 * 如果给出了描述符，则从最后一个参数起使用该描述符作为目标类型，否则使用对应参数的类型。
	 *
	 * @param param          参数信息数组，包含参数的元数据
	 * @param descriptor2    最后一个参数及其后各参数所用的类型描述符，可为 null
	 * @param expressions    表达式数组，包含需要计算值的表达式
	 * @param index          当前需要计算值的表达式的索引
	 * @return               计算得到的表达式值
	 * @throws Exception     如果计算过程中发生错误，则抛出异常
	 */
	private static Object evaluateArgument(ArrayDescriptor param[], ClassDescriptor2 descriptor2, Expression expressions[], int index) throws Exception {
		// Operands before the last parameter always use their own parameter type. With a non-null
		// descriptor2, the last parameter and every later operand use descriptor2. For example,
		// with two parameters, index 0 uses param[0], while indexes 1 and 2 use descriptor2.
		ClassDescriptor2 types = descriptor2 == null || index < param.length - 1 ? param[index] : descriptor2;
		return expressions[index].evaluate(types);
	}

	/**
	 * 查找真值操作符
	 * <p>
	 * 此方法用于根据给定的表达式类型和类描述符，查找相应的真值操作符。它支持三种表达式类型：
	 * - 2: 对应于 "&&" 操作符
	 * - 7 和 28: 对应于 "?:" 和 "||" 操作符
	 * 如果表达式类型不在这三种，则抛出 IllegalArgumentException。
	 *
	 * @param expressionType 表达式的类型，决定了方法的查找逻辑
	 * @param descriptor     操作数的类描述符
	 * @param binder         用于查找操作符方法的上下文
	 * @return               绑定的调用器，如果找不到相应的方法，则返回 null
	 */
	static BoundInvoker findTruthOperator(int expressionType, ClassDescriptor2 descriptor, Described binder) {
        String methodName;
        // Only code 2 looks up op_False, and codes 7 and 28 look up op_True. Any other code throws
        // before the binder is consulted.
        switch (expressionType) {
            case 2:
                methodName = "op_False";
                break;

            case 7:
            case 28:
                methodName = "op_True";
                break;

            default:
                throw new IllegalArgumentException("Parameter name: expressionType");
        }
        BoundInvoker invoker = DataSourceBinder.createUnary(methodName, descriptor, binder);
        if (invoker == null)
            return null;
        // A static invoker found for a scalar descriptor is dropped, so the caller sees the same
        // null as when no method exists.
        if (invoker.isStatic() && descriptor.isScalar())
            return null;
        else
            return invoker;
    }

	/**
	 * 获取运算符的方法名称
	 * <p>
	 * 此方法根据输入的{@code expressionType}参数返回相应的运算符方法名称。
	 * {@code expressionType}参数可以是预定义的表达式类型常量之一。
	 *
	 * @param expressionType 表达式类型的标识符，决定了返回的运算符方法名称
	 * @return               对应表达式类型的运算符方法名称字符串
	 * @throws IllegalArgumentException 当{@code expressionType}不是预定义的表达式类型常量时抛出此异常
	 */
	static String getOperatorMethodName(int expressionType) {
        // Several codes share a name: 1 and 2 both give op_BitwiseAnd, and 27 and 28 both give
        // op_BitwiseOr. Codes 3, 5 and 7 have symbols in getSymbol but no method name here, so
        // they throw.
        switch (expressionType) {
            case 0:
                return "op_Addition";

            case 1:
            case 2:
                return "op_BitwiseAnd";

            case 22:
                return "op_Multiply";

            case 11:
                return "op_Equality";

            case 26:
                return "op_Inequality";

            case 17:
                return "op_LessThan";

            case 18:
                return "op_LessThanOrEqual";

            case 13:
                return "op_GreaterThan";

            case 14:
                return "op_GreaterThanOrEqual";

            case 10:
                return "op_Division";

            case 21:
                return "op_Modulus";

            case 25:
                return "op_LogicalNot";

            case 27:
            case 28:
                return "op_BitwiseOr";

            case 12:
                return "op_ExclusiveOr";

            case 31:
                return "op_Subtraction";

            case 23:
                return "op_UnaryNegation";

            case 6:
                return "op_OnesComplement";

            case 16:
                return "op_LeftShift";

            case 30:
                return "op_RightShift";
        }
        throw new IllegalArgumentException("Parameter name: expressionType");
    }

	/**
	 * 调用一个动态绑定的操作符方法
	 * <p>
	 * 此方法用于在运行时根据传入的参数动态地调用一个已绑定的操作符方法。
	 * 它首先评估目标表达式以获取目标对象，然后根据表达式数组中的参数进行调用。
	 *
	 * @param invoker   已绑定的操作符方法调用器
	 * @param target    目标表达式，用于获取目标对象
	 * @param operands  操作数表达式数组，定义了方法调用时使用的参数
	 * @return           操作符方法的返回值
	 * @throws Exception 如果在方法调用过程中发生异常，则抛出异常
	 */
	static Object invokeOperator(BoundInvoker invoker, Expression target, Expression operands[]) throws Exception {
		Object value = null;
		ClassDescriptor2 descriptor2 = null;
		// A null target leaves value null, and that null is still passed as the first argument of
		// every invoke call.
		if (target != null) {
			value = target.evaluate();
		}
		ArrayDescriptor types[] = invoker.getTypes();
		// Only a bound invoker gets descriptor2, the element type of its last parameter type.
		// Without it, each operand needs its own entry in types.
		if (invoker.isBound()) {
			descriptor2 = types[types.length - 1].getElementType();
		}
		int n = operands.length;
		// Operand counts 0 to 5 go to the fixed-arity invoke methods. Java evaluates the arguments
		// left to right, so operands run in index order.
		switch (n) {
		case 0:
			return invoker.invoke1(value);
		case 1:
			return invoker.invoke2(value, evaluateArgument(types, descriptor2, operands, 0));
		case 2:
			return invoker.invoke3(value, evaluateArgument(types, descriptor2, operands, 0), evaluateArgument(types, descriptor2, operands, 1));
		case 3:
			return invoker.invoke4(value, evaluateArgument(types, descriptor2, operands, 0), evaluateArgument(types, descriptor2, operands, 1), evaluateArgument(types, descriptor2, operands, 2));
		case 4:
			return invoker.invoke5(value, evaluateArgument(types, descriptor2, operands, 0), evaluateArgument(types, descriptor2, operands, 1), evaluateArgument(types, descriptor2, operands, 2), evaluateArgument(types, descriptor2, operands, 3));
		case 5:
			return invoker.invoke6(value, evaluateArgument(types, descriptor2, operands, 0), evaluateArgument(types, descriptor2, operands, 1), evaluateArgument(types, descriptor2, operands, 2), evaluateArgument(types, descriptor2, operands, 3), evaluateArgument(types, descriptor2, operands, 4));
		}
		// Six or more operands are evaluated in index order into an array for invokeWithArray.
		Object args[] = new Object[operands.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = evaluateArgument(types, descriptor2, operands, i);
		}
		return invoker.invokeWithArray(value, args);
	}

	/**
	 * 将給定的值从源类型转换为目标类型
	 * <p>
	 * 此方法处理了多种类型转换的情况，包括输入值为空、源类型和目标类型相同、类型为数组以及类型为标量等。
	 * 对于特殊类型和空值，会抛出异常或返回null。
	 *
	 * @param value 待转换的值
	 * @param from 源类型的描述符
	 * @param to 目标类型的描述符
	 * @return 转换后的值，如果无法转换，可能返回null或抛出异常
	 */
	static Object convertValue(Object value, ClassDescriptor2 from, ClassDescriptor2 to) {
		// Null is checked first. It throws only for a boxed-primitive source and an
		// unboxed-primitive target; otherwise null passes through.
		if (value == null) {
			// 判断空值能否转换到目标类型
			if (from.isBoxedPrimitive()) {
				// 目标类型不接受空值时抛出异常
				if (to.isUnboxedPrimitive()) {
					throw new IllegalStateException("Nullable object must have a value.");
				}
			}
			// A null passes through unchanged whenever the exception above is not raised, so the
			// caller may receive null for any target type.
			return null;
		}
		
		// Matching raw types return the value as is, before any inline or enum handling is looked
		// at.
		if (from.getRawType() == to.getRawType()) {
			// 源类型与目标类型相同，直接返回值
			return value;
		}
		// 处理特殊情况
		boolean f = from.isInline();
		// The remaining branches are chosen by whether each side is inline. When neither side is
		// inline, the value comes back unconverted from the final return.
		boolean t = to.isInline();

		if (f && to.isEnum()) {
			// 从特殊类型到数组类型的转换不被支持
			if (!PrimitiveConverter.isPrimitiveCode(from.getKind())) {
				PrimitiveConverter.convert(value, from.getKind(), to.getKind());
			}
			return ReflectionHelper.unsupported();
		}

		// For an enum source and an inline target, the conversion goes through
		// PrimitiveConverter.convertValue with both kinds.
		if (from.isEnum() && t) {
			// 从数组类型到特殊类型的转换
			return PrimitiveConverter.convertValue(value, from.getKind(), to.getKind());
		}

		// 两种都是特殊类型的情况
		return f && t ? PrimitiveConverter.convert(value, from.getKind(), to.getKind()) : value;
	}
}
