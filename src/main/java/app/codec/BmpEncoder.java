/*
 * Encodes an ARGB_8888 Android bitmap as an uncompressed 24-bit BMP through a little-endian
 * writer. setOutput must be called before writeBitmap, because it creates the writer that
 * writeBitmap and finish both use. writeBitmap writes the 54-byte header, then fetches each row
 * with extractRgb and hands it to writeRow. writeRow reorders each pixel to blue-green-red and
 * pads the row to a multiple of four bytes.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteOrder;

public final class BmpEncoder {
	private Bitmap bitmap;
	private EndianDataWriter writer;
	private int compression;
	private int width;
	private int height;
	private boolean bottomUp;
	private byte[] rowBuffer;
	
	/**
	 * Reads a w by h block of packed colors and spreads each one into three ints (red, green,
	 * blue), so rgb must hold at least 3*w*h entries.
	 */
	private void extractRgb(int x, int y, int w, int h, int[] rgb) 
	{
		int pixelCount = w * h;
		int[] pixels = new int[pixelCount];
		bitmap.getPixels(pixels, 0, w, x, y, w, h);
		int index = 0, value;
		for (int i = 0; i < pixelCount; i++) {
			value = pixels[i];
			rgb[index++] = Color.red(value);
			rgb[index++] = Color.green(value);
			rgb[index++] = Color.blue(value);
		}
	}

	/**
	 * Turns rowPixelsRGB ints of resultBuffer, starting at read, into bytes of rowBuffer, writes
	 * them, then appends tail zero bytes; rowBuffer must be at least rowPixelsRGB long.
	 */
	private void writeRow(int read, int rowPixelsRGB, int[] resultBuffer, int tail) throws Exception {
		int counter     = 0;
		int resultIndex = 0;

		while (counter < rowPixelsRGB) {
			// BMP format dictates the RGB reversed sequencing for each pixel
			rowBuffer[resultIndex++] = (byte)resultBuffer[read + 2];
			rowBuffer[resultIndex++] = (byte)resultBuffer[read + 1];
			rowBuffer[resultIndex++] = (byte)resultBuffer[read];
			read 	+= 3;
			counter += 3;
		}
		// now write [rowBuffer] bytes to stream
		writer.writeRange(rowBuffer, 0, rowPixelsRGB);

		// row padding for uncompressed (0) and bit field (3) data
		if (compression == 0 || compression == 3) 
		{
			for (int a = 0; a < tail; a++) {
				writer.writeByte(0); /* tail pixels */
			}
		}
	}
	
	public final void finish() {
		writer.flush();
	}
	
	public BmpEncoder() {
		super();
	}

	public final void writeBitmap(Bitmap bitmap) throws Exception {
		if(bitmap == null)
			throw new IllegalArgumentException("Image cannot be null");
		
		this.bitmap = bitmap;
		
		if(this.bitmap.getConfig() != Bitmap.Config.ARGB_8888)
			throw new IllegalArgumentException("ARGB_8888 is supported only.");
		
			this.compression = 0;
			Rectangle bounds = new Rectangle(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
			BmpHeader bh = new BmpHeader(this.bitmap);
			int bZoom = 1;
			this.width =  ((bounds.getWidth() + bZoom - 1) / bZoom);
			this.height =  ((bounds.getHeight() + bZoom - 1) / bZoom);
			int biCompression = this.compression;
			int bDx = (bounds.getX() % bZoom);
			int bDy = (bounds.getY() % bZoom);
			int biXPelsPerMeter = bh.fileSize;  
			int biYPelsPerMeter = bh.dataOffset;
			int biClrUsed = bh.dataSize > 0 ? bh.dataSize : 0;
			// Rows hold three bytes per pixel padded to a multiple of four: width 5 gives 15
			// bytes, rowTail 3, pw 1 and rowWidth 16, so biSizeImage is 16 times height.
			int bytesPerRow = (width * 3);
			int rowTail = (bytesPerRow % 4);
			int pw = (rowTail == 0) ? 0 : (4 - rowTail);
			int rowWidth = bytesPerRow + pw;
			int biSizeImage = rowWidth * height;
			this.bottomUp = false;
			
			// "BM"  ascii header signature
			writer.writeByte(0x42); 
			writer.writeByte(0x4D);      	
		
			// 14 bytes bitmap header struct  
			writer.writeInt(0x36 + biSizeImage); // file size
			writer.writeInt(0); // Application reserved
			writer.writeInt(0x36); // 54 pixel data offset
			
			// 40 bytes bitmap info header struct
			writer.writeInt(0x28); // 40 size of structure
			writer.writeInt(width); // signed width
			if (bottomUp)
				writer.writeInt(-height); 
			else
				writer.writeInt(height); // signed height
		
			writer.writeShort(1); // 16 bit Planes count
			writer.writeShort(24); // 16 bit bits per pixels count
		
			// DWORD BitmapCompressions
			writer.writeInt(biCompression); 
			writer.writeInt(biSizeImage);
			writer.writeInt(biXPelsPerMeter); // xpixels per meter
			writer.writeInt(biYPelsPerMeter); // ypixels per meter
			writer.writeInt(biClrUsed);
			writer.writeInt(0); // may be a zero
		
			int align2row = width * 3;    
			int[] rgb = new int[align2row * bZoom];
			rowBuffer = new byte[bytesPerRow];				
			// With bottomUp false, y 0 reads the last bitmap row (yy = height - 1), so the stream
			// starts from the bottom image row while a positive height is written.
			for (int y = 0; y < height; y++)
			{
				int yy = y;
				if (!bottomUp) 
					yy = height - y - 1; 
				
				Rectangle bh1 = new Rectangle(bDx, yy * bZoom + bDy, 1 + ( width - 1) * bZoom, bZoom);
				extractRgb(bh1.getX(), bh1.getY(), bh1.getWidth(), bh1.getHeight(), rgb);
				writeRow(0, align2row, rgb, pw);
			}
			writer.flush();
		}

		public final void setOutput(ByteChannel o) throws Exception {
			if(o == null) 
				throw new IllegalStateException("output == null!");
			
			writer = new EndianDataWriter(ByteOrder.LITTLE_ENDIAN, o);
		}
	}
