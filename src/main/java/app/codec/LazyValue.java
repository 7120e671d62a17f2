/*
 * Keeps a byte array and computes an Instruction from it once, on the first getValue call, through
 * the subclass's computeValue.
 */
package app.codec;

abstract class LazyValue
{
	// Instance:

	private byte[] data;
	private Instruction cached;

	protected LazyValue(byte[] source)
	{
		data = source;
	}
	
	public final byte[] getData()
	{
		return data;
	}
	
	public final Instruction getValue() throws Exception
	{
		if (cached == null)
			cached = computeValue();
		
		return cached;
	}	
	
	protected abstract Instruction computeValue() throws Exception;
}
