/*
 * Writes an image-valued field whose data comes from a ValueProvider. The constructor inspects the
 * provider's declared type once and stores a kind code. Each writeRange call evaluates the
 * provider and routes the result to the FieldWriter method for that kind, passing the stored field
 * index.
 */
package app.codec;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Map;

final class ImageFieldWriter extends ChainNode
{
	private ValueProvider source;
	private int kind;
	private int index;

	ImageFieldWriter(Object oldType, Object newType, ValueProvider source, int index)
	{
		super(oldType, newType);
		this.source = source;
		// The checks run in this order: exact byte[], any InputStream subtype, any Bitmap subtype,
		// then exact String; any other type fails at construction.
		if (source.getType() == byte[].class)
			this.kind = 0;
		else if (InputStream.class.isAssignableFrom(source.getType()))
			this.kind = 1;
		else if (Bitmap.class.isAssignableFrom(source.getType()))
			this.kind = 2;
		else if (source.getType() == String.class)
			this.kind = 3;
		else
			throw new ColorFormatException(StringUtils5.format("An expression providing image data should return a byte array, a string, or an instance of type '{0}' or '{1}'.", ByteChannel.class, Bitmap.class));
		this.index = index;
	}
	
	@Override
	protected final void writeRange(FieldWriter writer, Object objInfo, Object entryInfo, Map entryNumbers) throws Exception
	{
		Object result = this.source.evaluate();
		switch (this.kind)
		{
		case 0: writer.writeBytesField(objInfo, entryInfo, this.index, (byte[])result); break;
		case 1: writer.writeObjectField(objInfo, entryInfo, this.index, StreamWrapper.wrap(result)); break;
		case 2: writer.writeBitmapField(objInfo, entryInfo, this.index, (Bitmap)result); break;
		case 3: writer.writeStringField(objInfo, entryInfo, this.index, (String)result); break;
		default: throw new IllegalStateException();
		}
	}
}
