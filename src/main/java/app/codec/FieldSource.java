/*
 * Holds a map from int keys to ArgbColor values, along with a first and last int.
 */
package app.codec;

final class FieldSource
{
	

	private IntHashMap map;

	private int first;

	private int last;

	
	public FieldSource(
		int first,
		int last)
	{
		map = new IntHashMap();
		this.first = first;
		this.last = last;

		
	}

	final ArgbColor get(int packP)
	{
		// An absent key reads as transparent, never null.
		if(map.get(packP)==null)
		{
			return ArgbColor.transparent;
		}
		return (ArgbColor)map.get(packP);
	}

	final IntHashMap getMap()
	{
		return map;
	}
}
