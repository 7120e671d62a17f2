/*
 * Packs two floats into one long by raw bit pattern, the first in the low 32 bits and the second
 * in the high 32, and unpacks them again.
 */
package app.codec;

import android.graphics.PointF;

/**
Utility class for working with Float pairs packed into Long value.
*/
public final class FloatPairUtil 
{
	public static long addPacked(long value1, long value2)
	{
		// Adds component-wise; the second half of value2 is taken through LongPacker.unpackY.
		return packFloats(
			Float.intBitsToFloat((int)value1) + Float.intBitsToFloat((int)value2),
			unpackHigh(value1) + LongPacker.unpackY(value2));
	}

	public static long packFloats(float lowBits, float highBits)
	{
		// The low half is masked so that a negative bit pattern does not sign-extend into the high
		// half.
		return (long)Float.floatToRawIntBits(lowBits) & 0xFFFFFFFFL | ((long)Float.floatToRawIntBits(highBits)) << 32;
	}

	public static PointF toPointF(long value)
	{
		return new PointF(Float.intBitsToFloat((int)value), unpackHigh(value));
	}

	public static float unpackHigh(long value)
	{
		return Float.intBitsToFloat((int)(value >>> 32));
	}

	public static boolean isZero(long value)
	{
		// Bits are compared, so a -0.0f in either half is not zero.
		return value == 0L;
	}

	public static boolean isEqual(long value1, long value2)
	{
		// Compares bit patterns, so 0.0f and -0.0f differ while identical NaN bits are equal.
		return value1 == value2;
	}
}
