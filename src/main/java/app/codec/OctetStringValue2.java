/*
 * ASN.1 primitive string that keeps its byte array as given, writes it as a primitive with tag
 * number 26, and compares and hashes by byte content. Its text form comes from
 * StringUtils3.bytesToString.
 */
package app.codec;

import java.io.IOException;

public final class OctetStringValue2
	extends Asn1Primitive2
	implements StringSource
{
	final @Override boolean asn1Equals(Asn1Primitive2 other)
	{
		return (other instanceof OctetStringValue2)
			 &&	HashUtil.arrayEquals(
			 	this.data
			,	((OctetStringValue2)other).data
		);
	}

	public final @Override String toString()
	{
		return this.getString();
	}

	public final @Override String getString()
	{
		return StringUtils3.bytesToString(this.data);
	}

	final @Override boolean isConstructed() { return false; }
		
	final @Override void encode(DerWriter writer)
		throws IOException
	{
		writer.writePrimitive(26, this.data);
	}

	final @Override int encodedLength()
	{
		// Must match what encode writes: the single tag byte, the length field, then the content
		// bytes.
		return Asn1Lengths.sizeOfLength(this.data.length)
			 + 1				// tag
			 + this.data.length;
	}

	public final @Override int hashCode()
	{
		return HashUtil.hashBytes(this.data);
	}

	OctetStringValue2(byte[] data)
	{
		this.data = data;
	}

	private final byte[] data;
}
