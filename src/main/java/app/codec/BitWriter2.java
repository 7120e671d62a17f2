/*
 * Packs bits into a caller-supplied byte array, most significant bit first. accumulate sets the
 * bit under the current mask, and shift moves the mask right; after the lowest bit, shift stores
 * the byte and moves to the next index.
 */
package app.codec;

// 此类实现一个按位写入字节数组的 BitWriter

final class BitWriter2 {
	private byte[] arr; 
	private int pos;
	private int curbyte;
	private int mask;

	public BitWriter2(byte[] arr2) {
		this.arr = arr2;
		this.resetByte();
	}

	private void flushByte() {
		arr[this.pos] = (byte) this.curbyte;
	}

	private void resetByte() {
		this.mask = 0x80;
		this.curbyte = 0;
	}

	public final void finishByte() {
		if (this.mask != 0x80) {
			if (this.pos < this.arr.length)
				this.flushByte();
		}
	}

	public final void seek(int pos2)
	{
		finishByte();
        this.resetByte();

        this.pos = pos2;
	}

	public final void accumulate()
	{
		// The cast makes 0x80 into -128, and the & 0xFF turns it back into 128, so each mask adds
		// its bit as a positive amount.
		this.curbyte += (byte) this.mask & 0xFF;
	}

	public final void shift()
	{
		if (this.mask == (byte)0x01)
        {
            flushByte();
            seek(this.pos + 1);
        }
        else {
        	this.mask >>=1;
        }

	}
}
