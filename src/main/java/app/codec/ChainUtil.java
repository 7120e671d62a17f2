/*
 * Tests a curve's field kind from its scale, value and type, and inverts many field elements at
 * the cost of one inversion.
 */
package app.codec;

public final class ChainUtil
{
	public static boolean isPrimeField(final ECCurve curve)
	{
		return curve.getField().getScale() == 1;
	}

	/**
	 * offset counts the leading elements to invert and must be at least 1, or the write to
	 * newBuf[0] throws.
	 */
	public static void invertAll(final FieldElement[] buffer, final int offset)
	{
		// Inverts every element in place with a single inversion, using prefix products
		final FieldElement[] newBuf = new FieldElement[offset];
		newBuf[0] = buffer[0];
		int i = 0;
		while (++i < offset)
			newBuf[i] = newBuf[i - 1].multiply(buffer[i]);
		FieldElement tmp = newBuf[--i].invert();
		while (i > 0)
		{
			final int j = i - 1;
			final FieldElement tmp2 = buffer[i];
			// Trace for a, b, c: the prefixes are a, ab, abc and tmp starts at 1/abc. buffer[2] =
			// ab/abc = 1/c and tmp becomes 1/ab. buffer[1] = 1/b and tmp becomes 1/a, which goes
			// to buffer[0].
			buffer[i] = newBuf[j].multiply(tmp);
			tmp = tmp.multiply(tmp2);
			i = j;
		}
		buffer[0] = tmp;
	}

	public static boolean isBinaryField(final ECCurve ec)
	{
		final NumberValue field = ec.getField();
		return !(field.getScale() <= 1) && field.getValue().equals(IntegerConstants.TWO) && field instanceof TableProvider;
	}
}
