/*
 * Resolves constructors, globals, properties, members and named or binary functions for one class.
 * Each lookup runs a matcher visitor over a ReflectedMembers registry and returns the node the
 * visitor ends up holding. The public methods only choose the matcher and its arguments. dispatch
 * does the walk, and dispatchToPeer extends it to a second binder's registry for two-operand
 * lookups. Several lookups then keep the result only if it is a field, otherwise returning null.
 */
package app.codec;

abstract class ClassMemberBinder extends InvokerBase {

	private Class type;
	private ReflectedMembers registry;

	protected ClassMemberBinder(Class type, ReflectedMembers registry) {
		this.type = type;
		this.registry = registry;
		registry.accept(this);
	}

	final Class getType() {
		return type;
	}

	private ReflectiveNode dispatch(Accessor visitor) {
		registry.visit(visitor);
		return visitor.getHolder();
	}

	/**
	 * This binder's registry is walked first, then the peer's, and the holder left after both
	 * walks is returned. The peer is skipped when it is null or this same binder, and it is walked
	 * with this binder's type set as the excluded type.
	 */
	private ReflectiveNode dispatchToPeer(FilteredAccessor visitor, ClassMemberBinder peer) {
		registry.visit(visitor);
		if (peer != null && peer != this) {
			visitor.setExcludedType(this.type);
			peer.registry.visit(visitor);
		}
		return visitor.getHolder();
	}

	@Override
	final BoundInvoker newInstance(ClassDescriptor2[] argumentTypes) {
		return dispatch(new ChainFilter(argumentTypes));
	}

	@Override
	final BoundInvoker newGlobal(ClassDescriptor2[] argumentTypes) {
		return dispatch(new GlobalArgumentMatcher(argumentTypes));
	}

	/**
	 * Only a field counts as a global or property; any other match yields null.
	 */
	@Override
	final BoundInvoker getGlobal(String fieldName) {
		ReflectiveNode holder = dispatch(new BestMatchAccessor(fieldName, true));
		if (holder != null && holder.isField()) {
			return holder;
		}
		return null;
	}

	@Override
	final BoundInvoker getProperty(Object target, String propertyName) {
		// The target object is not used, so the lookup goes by name alone; the only difference
		// from getGlobal is the false flag.
		ReflectiveNode holder = dispatch(new BestMatchAccessor(propertyName, false));
		if (holder != null && holder.isField()) {
			return holder;
		}
		return null;
	}

	/**
	 * Unlike getProperty, a match is kept only when it is a writable (non-final) field.
	 */
	@Override
	final BoundInvoker getMember(Object target, String memberName, ClassDescriptor2 parentType) {
		// Neither target nor parentType is used; only the name drives the match.
		ReflectiveNode holder = dispatch(new BestMatchAccessor(memberName, false));
		if (holder != null && holder.isWritableField()) {
			return holder;
		}
		return null;
	}

	final BoundInvoker dispatchNamed(String functionName, ClassDescriptor2 paramType) {
		return dispatch(new MethodMatcher(functionName, paramType));
	}

	final BoundInvoker dispatchBinaryNamed(String functionName, ClassDescriptor2 param1Type, ClassDescriptor2 param2Type, ClassMemberBinder peer) {
		return dispatchToPeer(new MethodMatcher(functionName, param1Type, param2Type), peer);
	}

	final BoundInvoker dispatchBinary(ClassDescriptor2 param1Type, ClassDescriptor2 param2Type, ClassMemberBinder peer) {
		return dispatchToPeer(new UserDefinedConversionResolver(param1Type, param2Type), peer);
	}

	@Override
	final BoundInvoker callGlobal(String functionName, ClassDescriptor2[] argumentTypes) {
		// callGlobal and callFunction differ only in the flag given to NamedFlagMatcher: false
		// here, true in callFunction.
		return dispatch(new NamedFlagMatcher(functionName, false, argumentTypes));
	}

	@Override
	final BoundInvoker callFunction(String functionName, ClassDescriptor2[] argumentTypes) {
		return dispatch(new NamedFlagMatcher(functionName, true, argumentTypes));
	}

}
