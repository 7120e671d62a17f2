/*
 * Keeps a copy of an encoded point as an octet string for output. It decodes the point on the
 * curve only on the first getPoint call and caches the result under the object's lock.
 */
package app.codec;

public final class ByteStreamParser extends AbstractEncodable
{
	private final Asn1Primitive input;
	private ECCurve curve;

	private ECPoint cached;

	public ByteStreamParser(ECCurve curve, byte[] bs)
	{
		this.curve = curve;
		this.input = new OctetStringValue(bs.clone());
	}

	public final Asn1Primitive2 toValue()
	{
		return input;
	}

	public final synchronized ECPoint getPoint()
	{
		if (cached == null)
		{
			cached = curve.decodePoint(input.getOctets());
		}

		return cached;
	}

	public ByteStreamParser(ECCurve curve, Asn1Primitive octs)
	{
		this(curve, octs.getOctets());
	}
}
