/*
 * Copies a bitmap's pixels into an int array when constructed and writes them back on commit.
 * Channel reads and writes work on that array only, so the bitmap changes only after commit.
 * ARGB_8888 bitmaps without alpha are marked as having alpha first.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import java.nio.IntBuffer;

public final class PixelBuffer
{
	private final Bitmap bitmap;
	private final int[] pixels;
	private final boolean premultiplied;
	public final int getPixelCount() { return pixels.length; }
	/**
	 * In premultiplied mode, red comes from the lowest byte and blue from bits 16 to 23, with no
	 * un-premultiplying. Results are signed bytes, so 255 reads as -1.
	 */
	public final byte getAlpha(int index) { 
		int pixel=pixels[index]; 
		return (byte)(premultiplied ? ((pixel >> 24) & 0xff) : Color.alpha(pixel));
	}
	public final byte getRed(int index) { 
		int pixel=pixels[index]; 
		return (byte)(premultiplied ? ((pixel >> 0) & 0xff) : Color.red(pixel));
	}
	public final byte getGreen(int index) {
		int pixel=pixels[index]; 
		return (byte)(premultiplied ? ((pixel >> 8) & 0xff) : Color.green(pixel));
	}
	public final byte getBlue(int index) {
		int pixel=pixels[index]; 
		return (byte)(premultiplied ? ((pixel >> 16) & 0xff) : Color.blue(pixel));
	}
	/**
	 * Packs ARGB with masked colors but an unmasked alpha, so alpha must lie within 0 to 255. The
	 * pixel is premultiplied through AlphaUtils when the buffer is premultiplied.
	 */
	public final void setPixel(int index, int alpha, int red, int green, int blue) {
		int pixel = (alpha << 24) | ((red & 0xff) << 16 ) | ((green & 0xff) << 8 ) | (blue & 0xff);
		pixels[index] = premultiplied ? AlphaUtils.premultiply(pixel) : pixel;
	}
	public final void setAlpha(int index, int alpha) { 
		setPixel(index, alpha, getRed(index), getGreen(index), getBlue(index));
	}
	
	public final void commit() {
		IntBuffer buffer = IntBuffer.wrap(pixels);
		bitmap.copyPixelsFromBuffer(buffer);
	}
	
	PixelBuffer(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && !bitmap.hasAlpha())
			AlphaUtils.setHasAlpha(bitmap, true);
		premultiplied = android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1 ? bitmap.isPremultiplied() : bitmap.hasAlpha();
		IntBuffer buffer = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight()); //4 bytes per pixel
		bitmap.copyPixelsToBuffer(buffer);
		pixels = buffer.array();
	}
}
