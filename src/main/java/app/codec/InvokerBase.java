/*
 * Base invoker whose defaults say "not handled", so subclasses override only what they support.
 * Every lookup method (function, global, property, member, constructor) returns null instead of a
 * BoundInvoker. Every invocation method throws IllegalStateException, because it should only be
 * reached with an invoker that a subclass created. supports throws UnsupportedOperationException
 * instead of answering.
 */
package app.codec;

abstract class InvokerBase
{
	/**
	 * Subclasses must override this; the default never returns false.
	 */
	public boolean supports (Class input)
	{
		throw new UnsupportedOperationException();
	}


	/**
	 * A null result tells the caller that this invoker cannot bind the call.
	 */
	BoundInvoker callFunction (String functionName, ClassDescriptor2 [] inputs)
	{
		return null;
	}


	BoundInvoker callGlobal (String globalName, ClassDescriptor2 [] inputs)
	{
		return null;
	}


	BoundInvoker getGlobal (String globalName)
	{
		return null;
	}


	BoundInvoker getProperty (Object target, String propertyName)
	{
		return null;
	}


	BoundInvoker getMember (Object receiver, String member, ClassDescriptor2 target)
	{
		return null;
	}


	BoundInvoker newGlobal (ClassDescriptor2 [] inputs)
	{
		return null;
	}


	BoundInvoker newInstance (ClassDescriptor2 [] inputs)
	{
		return null;
	}


	/**
	 * In the invokeWith names, the number counts the Object arguments after the invoker; here they
	 * are receiver, target and input.
	 */
	void invokeVoidWith3 (BoundInvoker invoker, Object receiver, Object target, Object input) throws Exception
	{
		throw new IllegalStateException();
	}


	Object invokeWith2 (BoundInvoker invoker, Object target, Object input) throws Exception
	{
		throw new IllegalStateException();
	}


	Object invokeWith5 (BoundInvoker invoker, Object target, Object first, Object second, Object third, Object fourth) throws Exception
	{
		throw new IllegalStateException();
	}


	Object invokeWith6 (BoundInvoker invoker, Object target, Object first, Object second, Object third, Object fourth, Object fifth) throws Exception
	{
		throw new IllegalStateException();
	}


	Object invokeWith4 (BoundInvoker invoker, Object target, Object first, Object second, Object third) throws Exception
	{
		throw new IllegalStateException();
	}


	Object invokeWith7 (BoundInvoker invoker, Object target, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) throws Exception
	{
		throw new IllegalStateException();
	}


	/**
	 * Form for larger arities: a target, one leading argument, and the remaining arguments in the
	 * array.
	 */
	Object invokeWithArray (BoundInvoker invoker, Object target, Object first, Object [] inputs) throws Exception
	{
		throw new IllegalStateException();
	}


	Object invokeWith3 (BoundInvoker thisInvoker, Object first, Object second, Object third) throws Exception
	{
		throw new IllegalStateException();
	}
}
