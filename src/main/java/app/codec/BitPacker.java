/*
 * Holds the state for packing bits into one byte: the byte being filled, the current bit position,
 * and whether bits run from the most significant end.
 */
package app.codec;

abstract class BitPacker
{
	protected BitPacker(boolean desc)
	{
		this.msbFirst = desc;
		reset();
	}

	protected final byte currentMask()
	{
		// For bit index 2 the mask is 128 >> 2 = 32 when msbFirst is set, and 1 << 2 = 4
		// otherwise.
		return (byte)(this.msbFirst ? (128 >> this.bitIndex) : (1 << this.bitIndex));
	}

	protected final void reset()
	{
		this.currentByte = 0;
		this.bitIndex = 0;
	}

	protected int bitIndex;
	protected byte currentByte;
	protected boolean msbFirst;
}
