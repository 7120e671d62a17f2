/*
 * Image cropper built with a fixed third argument of 8 that accepts types 6 and 9 and rejects
 * every other type.
 */
package app.codec;

final class SixOrNineCheck extends ImageCropper
{
	public SixOrNineCheck(final int size, final LogSink options)
	{
		super(size, options, 8);
	}

	@Override
	final boolean isSupportedType(final int type)
	{
		switch (type)
		{
			case 6:
			case 9:
			{
				return true;
			}
		}

		return false;
	}
}
