package app.codec;

public final class ByteStreamParser extends AbstractEncodable
{
	private final Asn1Primitive input;
	private ECCurve factory;

	private ECPoint cached;

	public ByteStreamParser(ECCurve factory, byte[] bs)
	{
		this.factory = factory;
		this.input = new OctetStringValue(bs.clone());
	}

	public final Asn1Primitive2 toValue()
	{
		return input;
	}

	/**
	 * Decodes the point on the first call and caches it. Synchronized so concurrent callers share
	 * one result.
	 */
	public final synchronized ECPoint getRootObject()
	{
		if (cached == null)
		{
			cached = factory.decodePoint(input.getOctets());
		}

		return cached;
	}

	public ByteStreamParser(ECCurve curve, Asn1Primitive octs)
	{
		this(curve, octs.getOctets());
	}
}
