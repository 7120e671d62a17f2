package app.codec;

import java.math.BigInteger;

public final class Sect571Curve extends ECCurve.CurveConfig {

	protected CurvePoint3 infinity = new CurvePoint3(this);

	public Sect571Curve() {
		// Together with 571, the exponents 2, 5 and 10 give the reduction polynomial x^571 + x^10
		// + x^5 + x^2 + 1.
		super(
				/* field size: */
				571,

				/* reduction polynomial exponents: */
				2, 5, 10
		);

		/* curve coefficients: */
		this.a = fromBigInteger(BigInteger.valueOf(0L));

		this.b = fromBigInteger(BigInteger.valueOf(1L));

		// Sign argument 1 makes the decoded bytes read as a positive number whatever the leading
		// byte is.
		this.order = new BigInteger(1, HexCodec.decode(
				"020000000000000000000000000000000000000000000000000000000000000000000000131850E1F19A63E4B391A8DB917F4138B630D84BE5D639381E91DEB45CFE778F637C1001"
		));

		// The number of points on the curve is this cofactor times the order.
		this.cofactor = BigInteger.valueOf(4L);

		// Must agree with supportsCoordinateSystem, which accepts only 6.
		this.coordinateSystem = 6;
	}

	/**
	 * @return the infinity point on the curve
	 */
	@Override
	public final ECPoint getInfinity() {
		// Every call returns the same shared instance, built from the curve alone.
		return this.infinity;
	}

	/**
	 * Create a point from the given coordinates.
	 *
	 * @param x the affine x coordinate
	 * @param y the affine y coordinate
	 * @param withCompression if point compression needs to be used
	 * @return the created point object
	 */
	@Override
	protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
		return new CurvePoint3(this, x, y, withCompression);
	}

	/**
	 * @return a new instance of this curve
	 */
	@Override
	protected final ECCurve cloneCurve() {
		return new Sect571Curve();
	}

	/**
	 * Build a field element based on the given number.
	 *
	 * @param number the number which supplies the field element
	 * @return the field element that was created
	 */
	@Override
	public final FieldElement fromBigInteger(BigInteger number) {
		return new BinaryField571Element(number);
	}

	/**
	 * @return the bit length of the base field
	 */
	@Override
	public final int getFieldSize() {
		// Must match the 571 passed to the super constructor.
		return 571;
	}

	/**
	 * Test whether the given coordinate system is supported by this curve.
	 *
	 * @param coordinateSystem coordinate system
	 *
	 * @return true if the coordinate system is supported
	 */
	@Override
	public final boolean supportsCoordinateSystem(int coordinateSystem) {
		return coordinateSystem == 6;
	}
}
