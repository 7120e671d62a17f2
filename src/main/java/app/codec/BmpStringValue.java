/*
 * Stores a BMPString as a char array and writes it in DER: tag 30, a byte length, then each char
 * as two big-endian bytes. encodedLength gives the same size that encode writes. asn1Equals and
 * hashCode compare the chars element by element.
 */
package app.codec;

import java.io.IOException;

public final class BmpStringValue extends Asn1Primitive2 implements StringSource
{
	private final char[] chars;

	BmpStringValue(char[] value)
	{
		this.chars = value;
	}

	final void encode(DerWriter out) throws IOException
	{
		// BMPString tag
		out.writeByte(30);
		// The length counts bytes, not chars, so "ab" gives 4.
		out.writeLength(chars.length * 2);

		for (int i = 0; i != chars.length; i++)
		{
			char c = chars[i];
			out.writeByte((byte) (c >> 8));
			out.writeByte((byte) c);
		}
	}

	public final String getString()
	{
		return new String(chars);
	}

	public final int hashCode()
	{
		if (chars == null)
		{
			return 0;
		}

		int i = chars.length;
		// Starting from length+1 makes an empty array hash to 1, which differs from the 0 returned
		// for null.
		int hashCode = i + 1;

		while (--i >= 0)
		{
			hashCode *= 257;
			hashCode = hashCode ^ chars[i];
		}

		return hashCode;
	}

	protected final boolean asn1Equals(Asn1Primitive2 o)
	{
		if (!(o instanceof BmpStringValue))
		{
			return false;
		}
		BmpStringValue other = (BmpStringValue) o;

		if (chars == other.chars)
		{
			return true;
		}
		if (chars == null || other.chars == null)
		{
			return false;
		}
		if (chars.length != other.chars.length)
		{
			return false;
		}

		for (int i = 0; i != chars.length; i++)
		{
			if (chars[i] != other.chars[i])
			{
				return false;
			}
		}

		return true;
	}

	public final String toString()
	{
		return getString();
	}

	final int encodedLength()
	{
		// One tag byte, the length field, then two bytes per char. For 3 chars this is 1+1+6=8
		// when sizeOfLength(6) is 1.
		return 1 + Asn1Lengths.sizeOfLength(chars.length * 2) + (chars.length * 2);
	}

	final boolean isConstructed()
	{
		return false;
	}
}
