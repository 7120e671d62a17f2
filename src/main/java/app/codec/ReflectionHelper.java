/*
 * Gathers the static reflection lookups the codec needs. Three tables, filled once in the static
 * initializer, link each of the eight primitive types to its wrapper class and its zero default,
 * and the boxing, unboxing and default-value lookups read them. Method and constructor signatures
 * become one ArrayDescriptor per parameter, with the descriptor kind chosen from the generic type
 * and the varargs flag. Iterable element types are resolved through TypeResolver and passed, with
 * the caller's stack guard, to ValueFactory to obtain a ClassDescriptor2.
 */
package app.codec;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Reflection helpers for types, members and arrays.
 */
final class ReflectionHelper {

	// Maps primitive to boxed type
	private static HashMap<Class, Class> primitiveToWrapper = new HashMap<Class, Class>();
	// Maps boxed type to primitive type
	private static HashMap<Class, Class> wrapperToPrimitive = new HashMap<Class, Class>();
	// Maps primitive to default value
	private static HashMap<Class, Object> primitiveDefaults = new HashMap<Class, Object>();

	static {
		// Each call writes one entry into each table, keeping them in step: the primitive is the
		// key in the wrapper and default tables, and the wrapper is the key in the reverse table.
		// Void is not registered, so lookups for it fall through.
		registerBoxing(Boolean.class, Boolean.TYPE, Boolean.FALSE);
		registerBoxing(Character.class, Character.TYPE, new Character((char) 0));
		registerBoxing(Byte.class, Byte.TYPE, new Byte((byte) 0));
		registerBoxing(Short.class, Short.TYPE, new Short((short) 0));
		registerBoxing(Integer.class, Integer.TYPE, new Integer(0));
		registerBoxing(Long.class, Long.TYPE, new Long((long) 0));
		registerBoxing(Float.class, Float.TYPE, new Float(0f));
		registerBoxing(Double.class, Double.TYPE, new Double(0));
	}

	private static void registerBoxing(final Class boxed, final Class primitive, final Object value) {
		primitiveToWrapper.put(primitive, boxed);
		wrapperToPrimitive.put(boxed, primitive);
		primitiveDefaults.put(primitive, value);
	}

	static Object unsupported() {
		throw new UnsupportedOperationException();
	}

	static boolean isPrimitiveClass(final Class clazz) {
		return clazz.isPrimitive();
	}

	static boolean isFinalClass(final Class clazz) {
		return Modifier.isFinal(clazz.getModifiers());
	}

	/**
	 * Matches Iterable itself only; List.class or any other subtype gives false.
	 */
	static boolean isIterableClass(final Class clazz) {
		return clazz == Iterable.class;
	}

	/**
	 * Non-primitive classes come back unchanged: int.class gives Integer.class, while String.class
	 * and Integer.class are returned as passed.
	 */
	static Class boxedType(final Class clazz) {
		final Class match = primitiveToWrapper.get(clazz);
		return match != null ? match : clazz;
	}

	static Class unboxedType(final Class clazz) {
		final Class match = wrapperToPrimitive.get(clazz);
		return match != null ? match : clazz;
	}

	static boolean isWrapperType(final Class clazz) {
		return wrapperToPrimitive.containsKey(clazz);
	}

	/**
	 * Returns null for any class other than the eight registered primitives, wrapper classes
	 * included.
	 */
	static Object getDefaultValue(final Class clazz) {
		return primitiveDefaults.get(clazz);
	}

	/**
	 * Example: matchScore(int.class, Number.class) fails the plain assignability test, but int
	 * hits the Integer.TYPE branch and Number accepts Integer, so the score is 2. Only a primitive
	 * on the first side is boxed, so matchScore(Integer.class, int.class) is 0.
	 */
	static int matchScore(final Class clazz1, final Class clazz2) {
		// 2 if a value of the first type can be assigned to the second one,
		// boxing primitives where needed; otherwise 0
		return clazz2.isAssignableFrom(clazz1)
			|| clazz1 == Boolean.TYPE && clazz2.isAssignableFrom(Boolean.class)
			|| clazz1 == Byte.TYPE && clazz2.isAssignableFrom(Byte.class)
			|| clazz1 == Short.TYPE && clazz2.isAssignableFrom(Short.class)
			|| clazz1 == Character.TYPE && clazz2.isAssignableFrom(Character.class)
			|| clazz1 == Integer.TYPE && clazz2.isAssignableFrom(Integer.class)
			|| clazz1 == Long.TYPE && clazz2.isAssignableFrom(Long.class)
			|| clazz1 == Float.TYPE && clazz2.isAssignableFrom(Float.class)
			|| clazz1 == Double.TYPE && clazz2.isAssignableFrom(Double.class) ? 2 : 0;
	}

	static boolean isPrimitiveType(final Class clazz) {
		return clazz.isPrimitive();
	}

	static boolean isStatic(final Member member) {
		return Modifier.isStatic(member.getModifiers());
	}

	static boolean isField(final Member member) {
		return member instanceof Field;
	}

	static boolean isNonFinalField(final Member member) {
		return isField(member) && !Modifier.isFinal(member.getModifiers());
	}

	/**
	 * Null and void both give 0, each other primitive gets its own code, String and CalendarDate
	 * get their own codes, and all remaining reference types, wrapper classes included, share 1.
	 */
	static int typeCode(final Class clazz) {
		if (clazz == null) {
			return 0;
		} else if (clazz.isPrimitive()) {
			// Boolean
			if (clazz == Boolean.TYPE) {
				return 3;
			}
			// Number
			if (clazz == Integer.TYPE) {
				return 9;
			} else if (clazz == Character.TYPE) {
				return 4;
			} else if (clazz == Byte.TYPE) {
				return 6;
			} else if (clazz == Short.TYPE) {
				return 7;
			} else if (clazz == Long.TYPE) {
				return 11;
			} else if (clazz == Double.TYPE) {
				return 14;
			} else if (clazz == Float.TYPE) {
				return 13;
			}
			// Neither
			if (clazz == Void.TYPE) {
				return 0;
			}
		}
		if (clazz == String.class) {
			return 18;
		} else if (clazz == CalendarDate.class) {
			return 16;
		} else {
			return 1;
		}
	}

	static ArrayDescriptor[] describeMethodParameters(final Method method) {
		return buildDescriptors(
			method.getParameterTypes(),
			method.getGenericParameterTypes(),
			method.isVarArgs());
	}

	static ArrayDescriptor[] describeConstructorParameters(final Constructor ctor) {
		return buildDescriptors(
			ctor.getParameterTypes(),
			ctor.getGenericParameterTypes(),
			ctor.isVarArgs());
	}

	private static ArrayDescriptor[] buildDescriptors(
		final Class[] classParams,
		final Type[] allParams,
		final boolean isVarArgsMethod) {
		// All parameterless members share the ArrayDescriptor.EMPTY array.
		if (classParams.length == 0) {
			return ArrayDescriptor.EMPTY;
		}
		final ArrayDescriptor[] values = new ArrayDescriptor[classParams.length];
		for (int i = 0; i < classParams.length; i++) {
			final boolean lastVarargParameter = (i == classParams.length - 1 && isVarArgsMethod);
			// The generic array can be shorter than the class array; missing entries are treated
			// like plain classes.
			final java.lang.reflect.Type genericType = i < allParams.length ? allParams[i] : null;
			// A generic type that is just a Class adds nothing, so only parameters whose generic
			// type is not a plain class reach TypedValue3.
			final Type simpleType = genericType instanceof Class ? null : genericType;

			final Class clazz = classParams[i];
			if (simpleType != null) {
				values[i] = new TypedValue3(clazz, simpleType);
			} else {
				// Example: for (String a, List<String> b, int... c) the descriptors are
				// ArrayDescriptor for a, TypedValue3 for b and ArrayTypeAdapter for c. A generic
				// varargs parameter such as T... takes the TypedValue3 branch instead.
				values[i] = lastVarargParameter
					? new ArrayTypeAdapter(clazz)
					: new ArrayDescriptor(clazz);
			}
		}
		return values;
	}

	/**
	 * A bad index is reported as the more general IndexOutOfBoundsException with the original
	 * message; other failures of Array.get, such as a non-array argument, pass through.
	 */
	static Object getArrayElement(final Object array, final int index) {
		try {
			return Array.get(array, index);
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException(e.getLocalizedMessage());
		}
	}

	static void setArrayElement(final Object array, final int index, final Object value) {
		try {
			Array.set(array, index, value);
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException(e.getLocalizedMessage());
		}
	}

	static Object newArray(final Class componentType, final int length) {
		return Array.newInstance(componentType, length);
	}

	/**
	 * Resolves the element type of {@link Iterable} for the given class, or for
	 * the given generic type when one is passed, and creates its descriptor.
	 * Returns null when the element type cannot be resolved.
	 */
	static ClassDescriptor2 iterableDescriptor(
		final Class holdingClass,
		final Object genericDefinition,
		final Object stackGuard) {
		final Class resolutionClass;
		final Type theGenericType;
		// Without a generic definition, the element type comes from how holdingClass itself
		// implements Iterable, resolved in its own context; with one, the supplied type is
		// resolved against Iterable.
		if (genericDefinition == null) {
			resolutionClass = holdingClass;
			theGenericType = TypeResolver.resolveType(
				TypeResolver.supertypeOf(Iterable.class, holdingClass),
				holdingClass);
		} else {
			resolutionClass = Iterable.class;
			theGenericType = TypeResolver.resolveType((Type) genericDefinition, Iterable.class);
		}

		// A resolved type or raw class equal to TypeResolver.DoubleComparator.class is the only
		// way this method returns null.
		if (theGenericType == TypeResolver.DoubleComparator.class) {
			return null;
		}
		final Class genericClass = TypeResolver.rawTypeOf(theGenericType, resolutionClass);
		if (genericClass == TypeResolver.DoubleComparator.class) {
			return null;
		} else {
			// A plain Class element type is passed as a null generic, so ValueFactory gets generic
			// information only when there is some.
			return ValueFactory.create(genericClass, stackGuard, theGenericType instanceof Class ? null : theGenericType);
		}
	}

	static ClassDescriptor2 iterableOf(
		final Class componentType,
		final Object generic,
		final Object stackGuard) {
		final java.lang.reflect.Type componentGeneric = generic != null ? (Type) generic : componentType;
		// Builds Iterable<componentGeneric> on the fly; with no generic given, the raw component
		// class becomes the single type argument.
		return ValueFactory.create(Iterable.class, stackGuard, new ParameterizedType() {
			@Override
			public Type[] getActualTypeArguments() {
				return new Type[]{ componentGeneric };
			}

			@Override
			public Type getOwnerType() {
				return null;
			}

			@Override
			public Type getRawType() {
				return Iterable.class;
			}

			// Equality accepts any ParameterizedType implementation with raw type Iterable, no
			// owner and element-wise equal arguments, not just instances of this anonymous class.
			@Override
			public boolean equals(final Object other) {
				if (!(other instanceof ParameterizedType)) {
					return false;
				}
				final ParameterizedType that = (ParameterizedType) other;
				final Type rawType = that.getRawType();
				if (rawType != Iterable.class) {
					return false;
				}
				final Type ownerType = that.getOwnerType();
				if (ownerType != null) {
					return false;
				}
				final Type[] thatActuals = that.getActualTypeArguments();
				final Type[] theseActuals = this.getActualTypeArguments();
				if (thatActuals == null || thatActuals.length != theseActuals.length) {
					return false;
				}
				for (int i = 0; i < thatActuals.length; i++) {
					if (!theseActuals[i].equals(thatActuals[i])) {
						return false;
					}
				}
				return true;
			}

			// Starts from Iterable's hash and XORs in each argument's hash; Iterable<String>
			// hashes to Iterable.class.hashCode() ^ String.class.hashCode().
			@Override
			public int hashCode() {
				int hashcode = Iterable.class.hashCode();
				for (final Type type : this.getActualTypeArguments()) {
					hashcode ^= type.hashCode();
				}
				return hashcode;
			}
		});
	}

	/**
	 * Constructors give null, methods their generic return type and fields their generic declared
	 * type; any other Member kind is rejected with IllegalArgumentException.
	 */
	static Object genericTypeOf(final Member member) {
		if (member instanceof Constructor) {
			return null;
		}

		final Type type;
		if (member instanceof Method) {
			type = ((Method) member).getGenericReturnType();
		} else if (member instanceof Field) {
			type = ((Field) member).getGenericType();
		} else {
			throw new IllegalArgumentException("member");
		}
		// A plain Class result becomes null, so a non-null return always carries generic
		// information, the same convention buildDescriptors and iterableDescriptor follow.
		if (type instanceof Class) {
			return null;
		}
		return type;
	}

	static boolean constantFalse1() {
		return false;
	}

	static boolean constantFalse2() {
		return false;
	}

	static boolean constantFalse3() {
		return false;
	}

	static boolean constantFalse4() {
		return false;
	}

	static boolean constantFalse5() {
		return false;
	}

	static String canonicalNameOf(final Class clazz) {
		return clazz.getCanonicalName();
	}

	static Class boxedClass(final Class clazz) {
		return boxedType(clazz);
	}

	static int constantOne() {
		return 1;
	}
}
