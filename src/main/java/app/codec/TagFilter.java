/*
 * An ordering rule that accepts a candidate only when its arity is exactly 5.
 */
package app.codec;

final class TagFilter extends AbstractOrderingRule
{
	protected final boolean matchesCandidate(ReflectiveNode proposed)
	{
		return proposed.getArity() == 5;
	}

	TagFilter(ClassDescriptor2[] defaultEvaluators)
	{
		super(defaultEvaluators);
	}
}
