/*
 * UTF-8 charset whose preamble is the UTF-8 byte-order mark when the flag is set and an empty
 * array otherwise; copy keeps the flag.
 */
package app.codec;

public final class BooleanValue extends Charset2
{
	private boolean value;

	@Override
	public byte[] getPreamble()
	{
		byte[] result = this.value ? utf8Bom : emptyBytes;
		return result;
	}

	@Override
	public Charset2 copy()
	{
		BooleanValue result = new BooleanValue(this.value);
		return result;
	}

	public BooleanValue(Boolean value)
	{
		super(EncodingId.UTF8);
		this.value = value.booleanValue();
	}
}
