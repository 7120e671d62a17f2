/*
 * Defines one fixed prime-field elliptic curve with coefficients a = 0 and b = 7, a hard-coded
 * field prime and group order, cofactor 1, and support for coordinate system 2 only. Field
 * elements are PrimeFieldElement2 and points are BinaryPoint. cloneCurve returns a new instance
 * with the same constants.
 */
package app.codec;

import java.math.BigInteger;

public final class PrimeCurve2 extends ECCurve.PrimeCurveBase
{
	public PrimeCurve2()
	{
		// prime is static, so it is initialized before this constructor runs.
		super(prime);
		this.a = this.fromBigInteger(IntegerConstants.ZERO);
		this.b = this.fromBigInteger(BigInteger.valueOf((long)7));
		this.order = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141"));
		this.cofactor = BigInteger.valueOf((long)1);
		this.coordinateSystem = 2;
	}

	/**
	 * Each curve instance holds its own point at infinity, which is built without coordinates.
	 */
	protected BinaryPoint infinity = new BinaryPoint(this);

	public static final BigInteger prime = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFC2F"));

	@Override
	public final int getFieldSize()
	{
		// The field size is the bit length of the prime.
		return prime.bitLength();
	}

	@Override
	public final ECPoint getInfinity()
	{
		return infinity;
	}

	@Override
	protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression)
	{
		return new BinaryPoint(this, x, y, withCompression);
	}

	@Override
	protected final ECCurve cloneCurve()
	{
		return new PrimeCurve2();
	}

	@Override
	public final FieldElement fromBigInteger(BigInteger x)
	{
		return new PrimeFieldElement2(x);
	}

	@Override
	public final boolean supportsCoordinateSystem(int coord)
	{
		switch (coord)
		{
			case 2:
				return true;
			default:
				return false;
		}
	}
}
