/*
 * Wraps a reflected constructor, method or field for BoundInvoker, recording its name, staticness,
 * field kind and declaring class. The constructor derives the value type from memberType. The copy
 * constructor carries every recorded field over, and ReflectiveFieldCopy is such a copy that
 * reports itself bound.
 */
package app.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

class ReflectiveNode extends BoundInvoker
{
	private String name;
	private boolean staticMember;
	private boolean field;
	private boolean writableField;
	private Class declaringClass;

	final void attachTo(final ClassMemberBinder dispatcher)
	{
		super.setDispatcher(dispatcher);
	}

	/**
	 * Counts superclass steps from the dispatcher's type up to the declaring class, so a member of
	 * A seen from C extends B extends A gives 2. The dispatcher must be a ClassMemberBinder, as
	 * attachTo sets. declaringClass must be that type or one of its superclasses, or tmp reaches
	 * null and the next step throws.
	 */
	final int getDepth()
	{
		final Class cls = ((ClassMemberBinder) this.getDispatcher()).getType();
		final Class pi = this.declaringClass;
		int depth = 0;
		// Interface types have no superclass chain to walk, so they count as depth 0.
		if (cls.isInterface())
			return 0;
		Class tmp = cls;
		while (tmp != pi)
		{
			++depth;
			tmp = tmp.getSuperclass();
		}
		return depth;
	}

	final boolean isStaticMember()
	{
		return this.staticMember;
	}

	final String getName()
	{
		return this.name;
	}

	final Class getDeclaringClass()
	{
		return this.declaringClass;
	}

	@Override
	final boolean isStatic()
	{
		// True only at arity 3, when the descriptor and every parameter type are unboxed
		// primitives.
		if (this.getArity() != 3)
			return false;
		if (!this.getDescriptor().isUnboxedPrimitive())
			return false;
		for (int i = 0; i < this.getTypes().length; ++i)
			if (!this.getTypes()[i].isUnboxedPrimitive())
				return false;
		return true;
	}

	final boolean isWritableField()
	{
		return this.writableField;
	}

	final boolean isField()
	{
		return this.field;
	}

	ReflectiveNode(final Object dispatcher, final Member member, final int memberType, final ArrayDescriptor[] paramTypes)
	{
		super(null, dispatcher, memberType, ValueFactory.create(valueType(member, memberType), null, ReflectionHelper.genericTypeOf(member)), paramTypes);
		// memberType 1 stores no name. An unlisted memberType throws from valueType before any
		// field here is set.
		this.name = ((memberType == 1) ? null : member.getName());
		this.staticMember = ReflectionHelper.isStatic(member);
		this.field = ReflectionHelper.isField(member);
		this.writableField = ReflectionHelper.isNonFinalField(member);
		this.declaringClass = member.getDeclaringClass();
	}

	private static Class valueType(final Member member, final int memberType)
	{
		switch (memberType)
		{
		case 1:
			return member.getDeclaringClass();
		case 2:
			return ((Method) member).getReturnType();
		case 6:
			return ((Field) member).getType();
		default:
			throw new IllegalArgumentException("Parameter name: memberType");
		}
	}

	protected ReflectiveNode(final ReflectiveNode node)
	{
		super(node);
		this.name = node.name;
		this.staticMember = node.staticMember;
		this.field = node.field;
		this.writableField = node.writableField;
		this.declaringClass = node.declaringClass;
	}

	static final class ReflectiveFieldCopy extends ReflectiveNode
	{
		@Override
		final boolean isBound()
		{
			return true;
		}

		ReflectiveFieldCopy(final ReflectiveNode node)
		{
			super(node);
		}
	}
}
