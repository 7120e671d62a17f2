package app.codec;

public final class ByteStreamParser extends AbstractEncodable
{
	private final Asn1Primitive input;
	private Curve factory;

	private ECPoint cached;

	public ByteStreamParser(Curve factory, byte[] bs)
	{
		this.factory = factory;
		this.input = new OctetStringValue(ArrayUtils3.clone(bs));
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
			cached = factory.decodeParams(input.getOctets()).toPoint();
		}

		return cached;
	}

	public ByteStreamParser(Curve curve, Asn1Primitive octs)
	{
		this(curve, octs.getOctets());
	}
}
