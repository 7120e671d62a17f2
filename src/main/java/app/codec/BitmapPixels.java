/*
 * Copies a bitmap's pixels once into a byte array at four bytes per pixel and keeps it with the
 * width, height and row length. A 10 by 3 bitmap gives rowBytes 40 and a 120-byte array, and
 * getPixels returns that same array.
 */
package app.codec;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public final class BitmapPixels 
{
	private final int width;
	private final int height;
	private final int rowBytes;
	private final byte[] pixels;
	
	public BitmapPixels(Bitmap bitmap) 
	{
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.rowBytes = bitmap.getWidth() * 4;
		ByteBuffer buffer = ByteBuffer.allocate(rowBytes * bitmap.getHeight());
		bitmap.copyPixelsToBuffer(buffer);
		this.pixels = buffer.array();
	}

	public final byte[] getPixels() {
		return pixels;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getRowBytes() {
		return rowBytes;
	}

}
