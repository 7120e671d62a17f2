/*
 * Prepares bitmaps for a chosen compression mode and writes them as frames through a CodecEncoder
 * into a byte channel. encodeImage must run first: it stores the output, compression and
 * binarization settings, starts the encoder, and writes the first directory with the image's
 * resolution and TIFF compression code. writeFrame then reuses those stored settings and that
 * encoder for each later image. Both paths pass the bitmap through prepareBitmap before encoding
 * it.
 */
package app.codec;

import android.graphics.Bitmap;

/**
 * Encodes a TIFF bitmap.
 *
 */
public final class BitmapEncoder2 {
	private Bitmap bitmap;
	private CodecEncoder encoder;
	private int compression, frameCount;
	private int binarization;
	private ByteChannel output;

	/**
	 * Compression 2 applies the image's default filter. Compressions 3 and 4 binarize: method 1
	 * flattens alpha and then applies Otsu, method 0 uses BitmapBinarizer and keeps the source
	 * dpi, and any other method throws. All other compression values return the bitmap unchanged.
	 */
	private static Bitmap prepareBitmap(RasterImage image, int compression, int binarizationMethod) throws Exception {
		switch (compression) {
		case 2: {
			image.applyDefaultFilter();
			break;
		}
		case 3:
		case 4: {
			switch (binarizationMethod) {
			case 1: {
				Bitmap imageBitmap = image.getBitmap();
				imageBitmap = AlphaUtils.flattenAlpha(imageBitmap);
				
				OtsuBinarizer binarizer = new OtsuBinarizer();
				imageBitmap = binarizer.binarize(imageBitmap);
				image = new RasterImage(imageBitmap);
				break;
			}

			case 0: {
				BitmapBinarizer binarizer = new BitmapBinarizer();
				Bitmap imageBitmap = image.getBitmap();
				imageBitmap = binarizer.binarize(imageBitmap);
				image = new RasterImage(imageBitmap,
					image.getHorizontalDpi(), image.getVerticalDpi());
				break;
			}
			
			default:
				throw new IllegalArgumentException("Parameter name: binarizationMethod");
			}
			break;
		}
		}
		return image.getBitmap();
	}

	/**
	 * Writes the image to the encoder.
	 */
	public final void writeFrame(RasterImage image) throws Exception {
		Bitmap bitmap = prepareBitmap(image, compression, binarization);
		// The post-increment passes the current index, so frames after the first are numbered from
		// 1 upward.
		encoder.encodeFrame(frameCount++, bitmap);
	}

	/**
	 * Encodes the bitmap using the specified compression and binarization method.
	 */
	public final void encode(Bitmap bitmap, ByteChannel output, int compression, int binarizationMethod) throws Exception {
		RasterImage image = new RasterImage(bitmap);
		encodeImage(image, output, compression, binarizationMethod);
	}

	public final void encodeImage(RasterImage image, ByteChannel output, int compression, int binarizationMethod) throws Exception {
		this.output = output;
		this.compression = compression;
		binarization = binarizationMethod;
		this.bitmap = prepareBitmap(image, compression, binarizationMethod);

		encoder = new CodecEncoder();
		encoder.begin(output);

		TiffDirectory directory = new TiffDirectory();
		directory.setXResolution(image.getHorizontalDpi());
		directory.setYResolution(image.getVerticalDpi());
		
		int tiffCompression;
		// Compression 1 maps to code index 9 and compressions 2 to 6 map to indices 0 to 4. Modes
		// 5 and 6 get a code here but no preparation step in prepareBitmap.
		switch (compression) {
		case 1: tiffCompression = CodecEncoder.COMPRESSION_CODES[9]; break;
		case 2: tiffCompression = CodecEncoder.COMPRESSION_CODES[0]; break;
		case 3: tiffCompression = CodecEncoder.COMPRESSION_CODES[1]; break;
		case 4: tiffCompression = CodecEncoder.COMPRESSION_CODES[2]; break;
		case 5: tiffCompression = CodecEncoder.COMPRESSION_CODES[3]; break;
		case 6: tiffCompression = CodecEncoder.COMPRESSION_CODES[4]; break;
		default: throw new IllegalArgumentException("compression: " + compression);
		}
		directory.setCompression(tiffCompression);

		encoder.encodeDirectory(directory, bitmap, true);
		// Counts the first frame as written.
		frameCount++;
	}
}
