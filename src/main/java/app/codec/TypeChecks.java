/*
 * Answers assignability questions between two ClassDescriptor2 values, each public method applying
 * its own rules. In three of them a composite source passes whenever the target accepts null.
 * Pairs where both sides are inline go through kind-code widening. Other pairs must pass
 * hasSameOwner, then get a rank from ReflectionHelper.matchScore, where only rank 2 counts as a
 * match. No state is shared.
 */
package app.codec;

final class TypeChecks {
	/**
	 * useRawType picks getRawType instead of getType on both sides before scoring.
	 */
	private static int conversionRank(ClassDescriptor2 source, ClassDescriptor2 target, boolean useRawType) {
		Class sourceType = useRawType ? source.getRawType() : source.getType();
		Class targetType = useRawType ? target.getRawType() : target.getType();
		return ReflectionHelper.matchScore(sourceType, targetType);
	}

	static boolean isAssignableEitherWay(ClassDescriptor2 first, ClassDescriptor2 second) {
		// The reverse test passes true, so its owner check still compares first against second, as
		// the forward test does.
		return isAssignableFrom(first, second, false) || isAssignableFrom(second, first, true);
	}

	/**
	 * Non-primitive pairs need a matching owner and rank 2 on the non-raw types. If either side is
	 * primitive, the two types must be identical.
	 */
	static boolean isConvertible(ClassDescriptor2 source, ClassDescriptor2 target) {
		if (source.isComposite()) {
			return target.acceptsNull();
		} else if (!source.isPrimitive() && !target.isPrimitive()) {
			if (!hasSameOwner(source, target)) {
				return false;
			} else {
				int rank = conversionRank(source, target, false);
				return rank == 2;
			}
		} else {
			return source.getType() == target.getType();
		}
	}

	private static boolean hasSameOwner(ClassDescriptor2 source, ClassDescriptor2 target) {
		// A null target value matches any source; a null source value matches only a null target.
		return source.getValue() == target.getValue() || target.getValue() == null;
	}

	static boolean isStrictlyAssignable(ClassDescriptor2 source, ClassDescriptor2 target) {
		return isAssignableFrom(source, target, false);
	}

	static boolean isAssignableWithConstant(ClassDescriptor2 source, ClassDescriptor2 target) {
		if (source.isComposite()) {
			return target.acceptsNull();
		} else if (source.isInline() && target.isEnum()) {
			return true;
		} else {
			// a constant value of kind 9 fits kinds 6 and 7 when it lies in their range
			boolean fitsConstant = false;
			if (source.isNullable() && source.getKind() == 9) {
				// createValue is unboxed as an Integer. For example, 200 fits kind 6 (0..255) but
				// 300 does not, and -1 fits kind 7 but not kind 6. Any other target kind falls
				// through to isAssignableFrom.
				int constant = (Integer)source.createValue();
				short upper;
				switch (target.getKind()) {
					case 6:
						upper = 255;
						fitsConstant = constant >= 0 && constant <= upper;
						break;
					case 7:
						upper = 32767;
						short lower = -32768;
						fitsConstant = constant >= lower && constant <= upper;
				}
			}

			if (fitsConstant) {
				return true;
			} else {
				return isAssignableFrom(source, target, false);
			}
		}
	}

	/**
	 * Passes when either direction ranks 2 on raw types. If either direction ranks 1, it fails.
	 * Otherwise two interfaces pass, as does an interface paired with a non-final class on the
	 * other side.
	 */
	static boolean isWideningCompatible(ClassDescriptor2 source, ClassDescriptor2 target) {
		if (source.isComposite()) {
			return target.acceptsNull();
		} else if (source.isInline() && target.isInline()) {
			return true;
		} else if (!hasSameOwner(source, target)) {
			return false;
		} else {
			int forwardRank = conversionRank(source, target, true);
			if (forwardRank == 2) {
				return true;
			} else {
				int backwardRank = conversionRank(target, source, true);
				if (backwardRank == 2) {
					return true;
				} else if (forwardRank != 1 && backwardRank != 1) {
					boolean sourceIsInterface = source.getType().isInterface();
					boolean targetIsInterface = target.getType().isInterface();
					if (sourceIsInterface && targetIsInterface) {
						return true;
					} else if (sourceIsInterface && !ReflectionHelper.isFinalClass(target.getType())) {
						return true;
					} else {
						return targetIsInterface && !ReflectionHelper.isFinalClass(source.getType());
					}
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * A boxed source never fits an unboxed target. Other pairs need the owner check, ordered by
	 * swapOwnerCheck, and rank 2 on raw types.
	 */
	private static boolean isAssignableFrom(ClassDescriptor2 source, ClassDescriptor2 target, boolean swapOwnerCheck) {
		if (source.isBoxedPrimitive() && target.isUnboxedPrimitive()) {
			return false;
		} else {
			// Primitive widening applies only when both are numeric and neither is an enum.
			return source.isEnum() || target.isEnum() || !source.isInline() || !target.isInline() ? (hasSameOwner(swapOwnerCheck ? target : source, swapOwnerCheck ? source : target) ? conversionRank(source, target, true) == 2 : false) : isPrimitiveWidening(source.getKind(), target.getKind());
		}
	}

	/**
	 * Equal kinds always pass; otherwise only the listed chains widen. Kind 6 reaches 7, 9, 11, 13
	 * and 14, while 13 reaches only 14. Kinds 5, 8, 10 and 12, and any unlisted kind, widen to
	 * nothing else.
	 */
	static boolean isPrimitiveWidening(int sourceKind, int targetKind) {
		if (sourceKind == targetKind) {
			return true;
		} else {
			switch (sourceKind) {
				case 4:
					return targetKind == 9 || targetKind == 11 || targetKind == 13 || targetKind == 14;
				case 5:
				case 8:
				case 10:
				case 12:
				default:
					return false;
				case 6:
					return targetKind == 7 || targetKind == 9 || targetKind == 11 || targetKind == 13 || targetKind == 14;
				case 7:
					return targetKind == 9 || targetKind == 11 || targetKind == 13 || targetKind == 14;
				case 9:
					return targetKind == 11 || targetKind == 13 || targetKind == 14;
				case 11:
					return targetKind == 13 || targetKind == 14;
				case 13:
					return targetKind == 14;
			}
		}
	}
}
