package app.codec;

public final class ByteStreamParser extends ASN1Object
{
	private final CurveParamsDecoder input;
	private Curve factory;

	private ECPoint cached;

	public ByteStreamParser(Curve factory, byte[] bs)
	{
		this.factory = factory;
		this.input = new OctetStringValue(ByteArrays.clone(bs));
	}

	public final ASN1Primitive toValue()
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
			cached = factory.decodeParams(input.getParams()).toPoint();
		}

		return cached;
	}

	public ByteStreamParser(Curve curve, CurveParamsDecoder octs)
	{
		this(curve, octs.getParams());
	}
}
