/*
 * Keeps the shallowest node passed to setHolder that has arity 4 or 6, the wanted static flag and
 * the target name; getHolder returns null if another match shares that depth.
 */
package app.codec;

final class BestMatchAccessor implements Accessor
{
	private String targetName;
	private ReflectiveNode bestCandidate;
	private boolean italic;
	private int ties;
	
	BestMatchAccessor(String name, boolean italic)
	{
		this.targetName = name;
		this.italic = italic;
	}
	@Override
	public final void 
	setHolder(ReflectiveNode n)
	{
		int mod = n.getArity();
		boolean valid =
			(mod == 4 || mod == 6) &&
			n.isStaticMember() == italic &&
			StringUtils5.equalsNullSafe(n.getName(), targetName);
		
		if(!valid) return;
		
		if (bestCandidate == null)
		{
			bestCandidate = n;
			ties = 0;
			return;
		}
		// With depths 3, 3, 1 the second 3 sets ties to 1, then the 1 replaces it and clears ties;
		// a deeper node is ignored.
		int depthDiff = bestCandidate.getDepth() - n.getDepth();
		if (depthDiff == 0)
		{
			ties++;
			return;
		}
		if (depthDiff > 0)
		{
			bestCandidate = n;
			ties = 0;
			return;
		}
	}
	@Override
	public final ReflectiveNode 
	getHolder()
	{
		return (ties == 0)? bestCandidate: null;
	}
}//BestMatchAccessor
