/*
 * Bundles a sixteen-slot Object array. Slot 0 holds a fixed identifier string, slots 1 to 13 hold
 * the constructor arguments in order, slot 14 holds a face name set later, and slot 15 holds a
 * Bitmap.
 */
package app.codec;

import android.graphics.Bitmap;

public final class ValueRecord
{
	private Object[] values;

	private ValueRecord(Object[] valuesIn)
	{
		values = valuesIn;
	}

	final void setFaceName(String faceName)
	{
		values[14] = faceName;
	}

	/**
	 * Clears slot 15, so the bitmap is handed over once and later calls return null.
	 */
	final Bitmap takeBitmap()
	{
		Bitmap bitmap = (Bitmap) values[15];
		values[15] = null;
		return bitmap;
	}

	final Object[] getValues()
	{
		return values;
	}

	ValueRecord(int valC, float ff, float ff2, float ff3, float ff4, int advanceW, int i2, String text, float ff5, int i4, int thickness, int faceType, boolean isLink)
	{
		this(new Object[16]);

		values[0] = "{87787932-4419-45C3-8CF9-26B211CC2EF5}";
		values[1] = valC;
		values[2] = ff;
		values[3] = ff2;
		values[4] = ff3;
		values[5] = ff4;
		values[6] = advanceW;
		values[7] = i2;
		values[8] = text;
		values[9] = ff5;
		values[10] = i4;
		values[11] = thickness;
		values[12] = faceType;
		values[13] = isLink;
	}
}
