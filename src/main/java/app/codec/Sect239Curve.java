/*
 * Sets up a curve over a 239-bit binary field. The constructor fixes the coefficients a = 0 and b
 * = 1, the group order and cofactor 4, and selects coordinate system 6, which is the only one
 * supportsCoordinateSystem accepts. Each point, including the single infinity point built per
 * instance, is an FpPoint2 tied to this curve.
 */
package app.codec;

import java.math.BigInteger;

public final class Sect239Curve extends ECCurve.CurveConfig
{
	protected FpPoint2 infinity;

	public Sect239Curve()
	{
		super(239, 158, 0, 0);
        this.infinity = new FpPoint2(this);
        
		this.a = this.fromBigInteger(BigInteger.valueOf(0));
		this.b = this.fromBigInteger(BigInteger.valueOf(1));
		this.order = new BigInteger(1, HexCodec.decode("2000000000000000000000000000005A79FEC67CB6E91F1C1DA800E478A5"));
		this.cofactor = BigInteger.valueOf(4);
		this.coordinateSystem = 6;
	}

	@Override
	public final ECPoint getInfinity()
	{
		return this.infinity;
	}

	@Override
	protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression)
	{
		return new FpPoint2(this, x, y, withCompression);
	}

	@Override
	protected final ECCurve cloneCurve()
	{
		// Builds a fresh instance, so every parameter is set again rather than copied.
		return new Sect239Curve();
	}
	
	@Override
	public final FieldElement fromBigInteger(BigInteger x)
	{
		return new BinaryField239Element(x);
	}

	@Override
	public final int getFieldSize()
	{
		return 239;
	}

	@Override
	public final boolean supportsCoordinateSystem(int coord)
	{
		return coord == 6;
	}
}
