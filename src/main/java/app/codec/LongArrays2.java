/*
 * Reports whether the first nine longs of an array are all zero.
 */
package app.codec;

public abstract class LongArrays2
{
	public static boolean isAllZero(final long[] array)
	{
		for (int i = 0; i < 9; ++i)
			if (array[i] != 0L)
				return false;
		return true;
	}
}
