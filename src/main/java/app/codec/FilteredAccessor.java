/*
 * Decides which three-argument reflective methods a constraint chain may use, and supplies
 * descriptors for their arguments and results. isApplicable checks the arity and the excluded
 * type, then defers to the subclass's accepts2. getEntry and getAccessor return the method's own
 * descriptors unless usesCache holds. In that case they return boxed-type descriptors, built once
 * per method and kept in cacheMap. setExcludedType must be called before isApplicable for the
 * exclusion to apply.
 */
package app.codec;

import java.util.HashMap;

abstract class FilteredAccessor extends ConstraintChain {
	private Class excludedType;
	/**
	 * Created on the first cache lookup and keyed by the method, with one MethodCache per method.
	 */
	private HashMap cacheMap;

	protected FilteredAccessor(ClassDescriptor2[] descriptors) {
		super(descriptors);
	}

	private FilteredAccessor.MethodCache getOrCreateCache(ReflectiveNode method) {
		FilteredAccessor.MethodCache
				mae = null;
		if (cacheMap == null) {
			cacheMap = new HashMap();
		} else {
			mae = (FilteredAccessor.MethodCache) cacheMap.get(method);
		}
		if (mae == null) {
			mae = new FilteredAccessor.MethodCache(method);
			cacheMap.put(method, mae);
		}
		return mae;
	}

	final void setExcludedType(Class c) {
		excludedType = c;
	}

	/**
	 * True only for a static method when at least one constraint reports isScalar; the constraints
	 * are rescanned on every call.
	 */
	protected final boolean usesCache(ReflectiveNode method) {
		if (!method.isStatic()) {
			return false;
		}
		for(int i = 0; i < getConstraints().length; i++) {
			if (getConstraints()[i].isScalar()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected final ArrayDescriptor getEntry(ReflectiveNode method, int i) {
		if (!usesCache(method)) {
			return method.getTypes()[i];
		}
		FilteredAccessor.MethodCache mae = getOrCreateCache(method);
		return mae.getArgument(i);
	}

	protected final ClassDescriptor2 getAccessor(ReflectiveNode method) {
		if (!usesCache(method)) {
			return method.getDescriptor();
		}
		FilteredAccessor.MethodCache mae = getOrCreateCache(method);
		return mae.getResultAccessor();
	}

	@Override
	protected final boolean isApplicable(ReflectiveNode method) {
		if (method.getArity() != 3) {
			return false;
		}
		// Rejects the method when its declaring class is excludedType itself or one of its
		// supertypes or interfaces; a null excludedType disables this check.
		if (excludedType != null && method.getDeclaringClass().isAssignableFrom(excludedType)) {
			return false;
		}
		return accepts2(method);
	}

	protected abstract boolean accepts2(ReflectiveNode method);

	@Override
	protected final boolean isStrict() {
		return true;
	}

	private final static class MethodCache {
		private ArrayDescriptor[] argCache;
		private ClassDescriptor2 resultAccessor;
		private ReflectiveNode key;

		MethodCache(ReflectiveNode method) {
			key = method;
		}

		/**
		 * The array is sized to the method's parameter count on first use, and each slot is filled
		 * lazily with a descriptor of the boxed parameter type; an index outside that count throws
		 * ArrayIndexOutOfBoundsException.
		 */
		final ArrayDescriptor getArgument(int i) {
			ArrayDescriptor
					argument = null;
			if (argCache == null) {
				argCache = new ArrayDescriptor[key.getTypes().length];
			} else {
				argument = argCache[i];
			}
			if (argument == null) {
				Class c = ReflectionHelper.boxedType(key.getTypes()[i].getType());
				argument = new ArrayDescriptor(c);
				argCache[i] = argument;
			}
			return argument;
		}

		/**
		 * Built once from the boxed type of the method's result descriptor, then reused.
		 */
		final ClassDescriptor2 getResultAccessor() {
			if (resultAccessor == null) {
				Class c = ReflectionHelper.boxedType(key.getDescriptor().getType());
				resultAccessor = new ClassDescriptor2(c);
			}
			return resultAccessor;
		}
	}
}
