/*
 * Wraps one Android Bitmap as an image and tracks its page box (size and DPI) and a format index
 * stored through the inherited setIndex. Constructors decode encoded bytes, channels or texture
 * brushes, build bitmaps from raw pixel bytes, or wrap existing bitmaps. Every constructor path
 * ends in storeBitmap, directly or through initBitmap, and the decoding paths then call
 * updateDpiFlag. Filter, crop and replace methods swap the held bitmap or return new instances
 * that copy this image's DPI and format index. The save methods route to PNG, JPEG, BMP or the
 * encoder class, and once recycle has nulled the bitmap, most members that read it will fail.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.OutputStream;

public final class RasterImage extends BitmapHolder {
	/**
	 * Replaced in place by the filter and replace methods; set to null by recycle and by the
	 * static helpers that borrow an instance.
	 */
	private Bitmap bitmap;
	private PageBox info;
	/**
	 * When true, both DPI getters report 96 instead of the box's values; only updateDpiFlag sets
	 * it, so the pixel and Bitmap constructors leave it false.
	 */
	private boolean useDefaultDpi;

	/**
	 * Returns 0 for RGB_565, ARGB_4444 and ARGB_8888 and throws for any other config, so
	 * getPixelFormat always yields 0 or throws.
	 */
	private static int validateConfig(Bitmap.Config config) {
		if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 || config == Bitmap.Config.ARGB_8888) {
			return 0;
		}
		throw new IllegalStateException("Unknown bitmap type.");
	}

	public RasterImage(int width, int height) {
		this(width, height, 96.0F, 96.0F);
	}

	public RasterImage(int width, int height, float dpiX, float dpiY) {
		this(width, height, dpiX, dpiY, Bitmap.Config.ARGB_8888);
	}

	public RasterImage(int width, int height, float dpiX, float dpiY, int configType) {
		this(width, height, dpiX, dpiY, BitmapUtils2.configFromType(configType));
	}

	/**
	 * All public size-based constructors end here with format index 7; the box is built from the
	 * same width, height and DPI.
	 */
	private RasterImage(int width, int height, float dpiX, float dpiY, Bitmap.Config config) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		PageBox box = PageBox.ofSizeDpi(width, height, dpiX, dpiY);
		initBitmap(bitmap, 7, box);
	}

	/**
	 * Builds the bitmap from raw bytes where each pixel takes 3 or 4 bytes in blue, green, red
	 * order with alpha last when present; without alpha every pixel is opaque. Any failure, such
	 * as a source array too short, is rethrown as IllegalArgumentException.
	 */
	public RasterImage(int width, int height, int configType, byte[] source, ArgbColor[] palette) {
		Bitmap.Config config = BitmapUtils2.configFromType(configType);
		try {
			Bitmap.Config argbConfig = Bitmap.Config.ARGB_8888;
			int stride = width * (config != argbConfig && config != argbConfig ? 3 : 4);
			// With a 4-byte layout and width 10, stride is 40, so bytesPerPixel is 4 and the alpha
			// byte is read.
			int bytesPerPixel = stride / width;
			int pixelCount = stride * height;
			int[] pixels = new int[pixelCount];
			int index = 0;
			int offset = 0;
			// source bytes are stored as B, G, R and an optional A per pixel
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int alpha = bytesPerPixel > 3 ? (int) source[offset + 3] : 255;
					int red = source[offset + 2] & 0xff;
					int green = source[offset + 1] & 0xff;
					int blue = source[offset + 0] & 0xff;
					offset += bytesPerPixel;
					pixels[y * stride + x] = Color.argb(alpha, red, green, blue);
				}
			}
			if (palette != null) {
				pixels = new int[pixelCount];
				for (; index < pixelCount; index++) {
					pixels[index] = palette[pixels[index]].getArgb();
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, config);
			bitmap.setPixels(pixels, 0, stride, 0, 0, width, height);
			// Stores directly, skipping initBitmap's centering, with a fixed 96 DPI box and format
			// index 7.
			storeBitmap(bitmap, 7, PageBox.ofSizeDpi(width, height, 96.0, 96.0));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public RasterImage(byte[] data) throws Exception {
		this(data, null);
	}

	/**
	 * Detects the format, decodes, and derives the box from the data when info is null; the
	 * declared checked exception lets decoder errors pass through unchanged.
	 */
	public RasterImage(byte[] data, PageBox info) throws Exception {
		int format = ImageUtil.detectFormat(data);
		// Format 0 with a 40-byte BMP info header is unwrapped through readFrame, and the format
		// is detected again on the extracted bytes.
		if (format == 0 && ImageUtil.isBmpInfoSize40(data)) {
			DataReader reader = new DataReader(new ByteBuffer2(data));
			byte[] replaced = ImageUtil.readFrame(reader, data.length);
			data = replaced;
			format = ImageUtil.detectFormat(replaced);
		}
		if (!ImageUtil.isKnownFormat(format)) {
			throw new IllegalArgumentException("Parameter is not valid. FileFormat=" + format);
		}
		if (info == null) {
			info = ImageUtil.readInfoForFormat(data, format);
		}
		// One-element array used as an out parameter: the decoder sets it when the decoded size
		// may differ from the box.
		boolean[] scaledFlag = new boolean[1];
		ByteBuffer2 buffer = new ByteBuffer2(data);
		Bitmap decoded = BitmapUtils2.decodeByType(buffer, format, info, scaledFlag);
		if (scaledFlag[0]) {
			// When the decoder flags a change, the box is rebuilt from the decoded bitmap's real
			// size; metafile formats get 0 DPI here, which updateDpiFlag then overrides with the
			// 96 default.
			double horizontalDpi = ImageUtil.isMetafileFormat(format) ? 0.0 : info.getXDpi();
			double verticalDpi = ImageUtil.isMetafileFormat(format) ? 0.0 : info.getYDpi();
			info = PageBox.ofSizeDpi(decoded.getWidth(), decoded.getHeight(), horizontalDpi, verticalDpi);
		}
		initBitmap(decoded, format, info);
		updateDpiFlag(info, format);
	}

	public RasterImage(ByteChannel input) throws Exception {
		this(input, (byte) 0);
	}

	/**
	 * The byte parameter is never read. Metafile formats are rendered through a MetafileReader,
	 * while other formats read their box and pixels from the same channel, box first.
	 */
	private RasterImage(ByteChannel input, byte unused) throws Exception {
		int format = ImageUtil.detectFormatOf(input);
		if (!ImageUtil.isKnownFormat(format)) {
			throw new IllegalArgumentException("Parameter is not valid. FileFormat=" + format);
		}
		if (ImageUtil.isMetafileFormat(format)) {
			MetafileReader reader = new MetafileReader(input);
			boolean[] scaledFlag = new boolean[1];
			Bitmap decoded = BitmapUtils2.renderDocument(reader, format, null, scaledFlag);
			// The box takes the rendered bitmap's size, with the reader's width and height passed
			// in the DPI positions.
			PageBox box = PageBox.ofSizeDpi(decoded.getWidth(), decoded.getHeight(), reader.getWidth(),
					reader.getHeight());
			initBitmap(decoded, format, box);
			updateDpiFlag(box, format);
			return;
		}

		PageBox box = ImageUtil.readInfoByFormat(input, format);
		Bitmap decoded = BitmapUtils2.decodeWithType(input, format);
		initBitmap(decoded, format, box);
		updateDpiFlag(box, format);
	}

	/**
	 * Only brush type 2 is accepted. The texture bytes are decoded, optionally cut to the brush
	 * bounds, recolored through the brush's color table, and faded when the threshold lies in the
	 * range 0 inclusive to 1 exclusive.
	 */
	public RasterImage(BrushSpec source) throws Exception {
		if (source.getType() != 2) {
			throw new IllegalArgumentException("Texture brush is expected.");
		}
		byte[] textureData = source.getBytes();
		int format = ImageUtil.detectFormat(textureData);
		if (!ImageUtil.isKnownFormat(format)) {
			throw new IllegalArgumentException("Parameter is not valid. FileFormat=" + format);
		}
		PageBox box = ImageUtil.readInfoForFormat(textureData, format);
		Bitmap decoded = BitmapUtils2.decodeWithType(new ByteBuffer2(textureData), format);
		FloatRectangle bounds = source.getBounds();
		// Non-empty bounds select a sub-rectangle that is scaled into a new ARGB bitmap at the
		// origin; the box keeps the decoded DPI but takes the rectangle's size.
		if (!FloatRectangle.sameBounds(bounds, FloatRectangle.EMPTY)) {
			Rectangle sourceRect = bounds.toIntRect();
			Rectangle targetRect = new Rectangle(0, 0, sourceRect.getWidth(), sourceRect.getHeight());
			Bitmap resized = Bitmap.createBitmap(targetRect.getWidth(), targetRect.getHeight(), Bitmap.Config.ARGB_8888);
			BitmapUtils2.drawScaled(decoded, sourceRect, resized, targetRect);
			box = PageBox.fromCorners(0, 0, targetRect.getWidth(), targetRect.getHeight(), box.getXDpi(), box.getYDpi());
			decoded = resized;
		}
		Bitmap colorMapped = ImageFilters.replaceColors(source.getColors(), decoded);
		float opacity = source.getThreshold();
		// A threshold of 0.5 gives paint alpha 127, so the redrawn copy is about half transparent;
		// 1.0, negative values and anything above leave the mapped bitmap as is.
		if (opacity >= 0.0F && opacity < 1.0F) {
			Bitmap semitransparent =
					Bitmap.createBitmap(colorMapped.getWidth(), colorMapped.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(semitransparent);
			Paint paint = new Paint();
			paint.setAlpha((int) (opacity * 255.0F));
			canvas.drawBitmap(colorMapped, 0.0F, 0.0F, paint);
			colorMapped = semitransparent;
		}
		initBitmap(colorMapped, format, box);
		updateDpiFlag(box, format);
	}

	/**
	 * Pads a bitmap smaller than the box on either axis before storing it. If the bitmap is 60x50
	 * and the box is 100x50, leftOffset becomes 20, is reduced to 19, and topOffset stays 0; an
	 * axis where the bitmap is larger gives a negative offset, so the canvas clips that edge.
	 */
	private void initBitmap(Bitmap bitmap, int format, PageBox box) {
		// a bitmap smaller than the box is centered on a canvas of the box's size
		if (bitmap.getWidth() < box.getWidth() || bitmap.getHeight() < box.getHeight()) {
			int desiredWidth = box.getWidth();
			int desiredHeight = box.getHeight();
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int leftOffset = (desiredWidth - bitmapWidth) / 2;
			int topOffset = (desiredHeight - bitmapHeight) / 2;
			if (leftOffset > 0) {
				leftOffset--;
			}
			Bitmap resized = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resized);
			Paint paint = new Paint();
			paint.setAntiAlias(false);
			paint.setFilterBitmap(false);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			canvas.drawBitmap(bitmap, leftOffset, topOffset, paint);
			bitmap = resized;
		}
		storeBitmap(bitmap, format, box);
	}

	/**
	 * Sets the bitmap, format index and box together; DPI flags are left to the caller.
	 */
	private void storeBitmap(Bitmap bitmap, int format, PageBox box) {
		this.bitmap = bitmap;
		setIndex(format);
		this.info = box;
	}

	/**
	 * True for metafile formats and for boxes that report default DPI, making the getters return
	 * 96.
	 */
	private void updateDpiFlag(PageBox box, int format) throws Exception {
		useDefaultDpi = ImageUtil.isMetafileFormat(format) || box.isDefaultDpi();
	}

	public RasterImage(Bitmap bitmap) {
		// Same size as the bitmap, so initBitmap stores this exact bitmap without copying.
		this.initBitmap(bitmap, 7, PageBox.ofSizeDpi(bitmap.getWidth(), bitmap.getHeight(), 96.0, 96.0));
	}

	public RasterImage(Bitmap bitmap, float dpiX, float dpiY) {
		this.initBitmap(bitmap, 7, PageBox.ofSizeDpi(bitmap.getWidth(), bitmap.getHeight(), dpiX, dpiY));
	}

	public static Bitmap decodeBitmap(ByteChannel input) throws Exception {
		int format = ImageUtil.detectFormatOf(input);
		return BitmapUtils2.decodeWithType(input, format);
	}

	private Rectangle getBounds() {
		return new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * The temporary image holds the caller's bitmap; clearing its field afterwards drops that
	 * reference without recycling the caller's bitmap.
	 */
	public static void writePng(Bitmap bitmap, ByteChannel output) throws Exception {
		RasterImage image = new RasterImage(bitmap);
		image.savePng(output);
		image.bitmap = null;
	}

	/**
	 * Returns null after printing the stack trace if decoding the bundled stream fails.
	 */
	public static Bitmap createPlaceholder() {
		try {
			return BitmapUtils2.decodeFromStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Does nothing for images over the pixel limit. The two filters run in sequence, each taking
	 * the previous result, and the held bitmap is replaced by the final output.
	 */
	public final void adjust(Tint tint) {
		if (ImageUtil.exceedsPixelLimit(bitmap.getWidth(), bitmap.getHeight())) {
			return;
		}
		// Color mode 2 applies brightness and contrast before the color mode; every other mode
		// applies the color mode first.
		boolean applyBrightnessFirst = tint.getColorMode() == 2;
		if (applyBrightnessFirst) {
			Bitmap adjusted = ImageFilters.applyBrightnessContrast(bitmap, tint.getBrightness(), tint.getContrast());
			bitmap = ImageFilters.applyColorMode(adjusted, tint.getColorMode());
			return;
		}
		Bitmap colored = ImageFilters.applyColorMode(bitmap, tint.getColorMode());
		bitmap = ImageFilters.applyBrightnessContrast(colored, tint.getBrightness(), tint.getContrast());
	}

	public final void applyBaseFilter() {
		applyDefaultFilter();
	}

	/**
	 * A rectangle at the origin that matches the bitmap's size, compared with the near-equality
	 * helper, yields a mutable ARGB_8888 copy. Any other rectangle is first intersected with the
	 * bitmap bounds, so it may shrink, and the result shares this image's format index and DPI.
	 */
	public final RasterImage crop(Rectangle rect) {
		if (rect.getLeft() == 0 && rect.getTop() == 0 && MathUtils.isNearlyEqual(bitmap.getWidth(), rect.getWidth())
				&& MathUtils.isNearlyEqual(bitmap.getHeight(), rect.getHeight())) {
			RasterImage copy = new RasterImage(bitmap.copy(Bitmap.Config.ARGB_8888, true), getHorizontalDpi(),
					getVerticalDpi());
			copy.setIndex(getIndex());
			return copy;
		}
		Rectangle clipped = Rectangle.intersect(rect, getBounds());
		Bitmap cropped = Bitmap.createBitmap(bitmap, clipped.getLeft(), clipped.getTop(), clipped.getWidth(),
				clipped.getHeight());
		RasterImage cropped_image = new RasterImage(cropped, getHorizontalDpi(), getVerticalDpi());
		cropped_image.setIndex(getIndex());
		return cropped_image;
	}

	/**
	 * Packs the target size into one long: the low 32 bits and the high 32 bits become the two
	 * size arguments, so 0x000000C800000064 passes 100 and then 200. The result keeps the default
	 * format index 7 and uses the given DPI.
	 */
	public final RasterImage cropWithOffset(Rectangle rect, long requestedSize, float dpiX, float dpiY) {
		Rectangle bounds = Rectangle.intersect(getBounds(), rect);
		Bitmap cropped = Bitmap.createBitmap(bitmap, bounds.getLeft(), bounds.getTop(), bounds.getWidth(),
				bounds.getHeight());
		Bitmap resized =
				BitmapUtils2.resizeBitmap(cropped, (int) requestedSize, (int) (requestedSize >>> 32));
		return new RasterImage(resized, dpiX, dpiY);
	}

	/**
	 * Binary mode packs the pixels to bits and wraps them in a RawImage with fixed arguments 2 and
	 * 1. Otherwise the config is checked first, so unsupported configs throw before extraction.
	 */
	public final RawImage encode(boolean binary) {
		if (binary) {
			byte[] data = new BitmapBinarizer().packBits(bitmap);
			return new RawImage(data, null, false, 2, 1);
		}
		validateConfig(bitmap.getConfig());
		return BitmapUtils2.extractPixels(bitmap, false);
	}

	/**
	 * Non-ARGB_8888 bitmaps are redrawn into a temporary ARGB_8888 copy before encoding. The
	 * finally block recycles only that copy, never this image, even when encoding throws.
	 */
	public final RawImage toEncodedArgb() {
		Bitmap bitmap = this.bitmap;
		RasterImage argbImage = null;
		RawImage encoded;
		try {
			if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
				argbImage = this;
			} else {
				Rectangle bounds = getBounds();
				Bitmap argbBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
				BitmapUtils2.drawScaled(bitmap, bounds, argbBitmap, bounds);
				argbImage = new RasterImage(argbBitmap);
			}
			encoded = argbImage.encode(false);
		} finally {
			if (argbImage != this && argbImage != null) {
				argbImage.recycle();
			}
		}
		return encoded;
	}

	public final void drawTransformed(FloatRectangle sourceRect, RasterImage other, FloatRectangle targetRect,
			boolean flipH, boolean flipV) {
		// Draws into the other image's bitmap, so the target must still hold a bitmap.
		Canvas canvas = new Canvas(other.bitmap);
		int xScale = flipH ? -1 : 1;
		int yScale = flipV ? -1 : 1;
		Matrix matrix = new Matrix();
		float[] transform = new float[]{xScale, 0, 0, 0, yScale, 0, 0, 0, 1};
		matrix.setValues(transform);
		// The matrix negates coordinates on flipped axes, so the target origin is mirrored in
		// advance: left 10 and width 20 become -30, the destination spans -30 to -10, and after
		// scaling by -1 it covers 10 to 30 again.
		float left = targetRect.getLeft();
		if (flipH) {
			left = -left - targetRect.getWidth();
		}
		float top = targetRect.getY();
		if (flipV) {
			top = -top - targetRect.getHeight();
		}
		float targetLeft = Math.round(left);
		float targetTop = Math.round(top);
		float targetRight = Math.round(left + targetRect.getWidth());
		float targetBottom = top + targetRect.getHeight();
		int srcLeft = Math.round(sourceRect.getLeft());
		int srcTop = Math.round(sourceRect.getY());
		int srcRight = Math.round(sourceRect.getRight());
		int srcBottom = Math.round(sourceRect.getBottom());
		Rect srcRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
		RectF destRect = new RectF(targetLeft, targetTop, targetRight, targetBottom);
		canvas.setMatrix(matrix);
		canvas.drawBitmap(this.bitmap, srcRect, destRect, CanvasRenderer.DEFAULT_PAINT);
	}

	public final void setPixelValue(int x, int y, int color) {
		bitmap.setPixel(x, y, color);
	}

	/**
	 * Code 5 saves JPEG at quality 80, 6 saves PNG, 7 writes BMP, and 8 goes to the encoder with
	 * arguments 6 and 0; every other code throws UnsupportedOperationException.
	 */
	public final void saveAs(ByteChannel output, int format) throws Exception {
		if (format != 5) {
			if (format == 6) {
				savePng(output);
				return;
			}
			if (format == 7) {
				writeBitmap(output);
				return;
			}
			if (format != 8) {
				throw new UnsupportedOperationException("Cannot save in this image format.");
			}
			saveEncoded(output, 6, 0);
		} else {
			saveJpeg(output, 80);
		}
	}

	public final void copyRegion(Rectangle sourceRect, RasterImage other, Rectangle destRect) {
		BitmapUtils2.drawScaled(bitmap, sourceRect, other.bitmap, destRect);
	}

	public final void setPixel(int x, int y, ArgbColor color) {
		this.bitmap.setPixel(x, y, color.getArgb());
	}

	/**
	 * Returns null when the bitmap has no alpha channel or when the extracted RawImage's
	 * isInterpolate is false; otherwise it returns the mask. The config check runs first and may
	 * throw.
	 */
	public final byte[] encodeAlpha() {
		Bitmap pixelSource = bitmap;
		validateConfig(pixelSource.getConfig());
		if (!pixelSource.hasAlpha()) {
			return null;
		}
		RawImage raw = BitmapUtils2.extractPixels(pixelSource, true);
		return raw.isInterpolate() ? raw.getMask() : null;
	}

	/**
	 * Replaces the bitmap with a mask of the same size: pixels inside the range become fully
	 * transparent and all others opaque black. Clearing output's field leaves this image as the
	 * only holder of the new bitmap.
	 */
	public final void replacePixels(ColorRange range) {
		ArgbColor transparent = ArgbColor.fromArgb(0, 0, 0, 0);
		ArgbColor black = ArgbColor.black;
		RasterImage output = new RasterImage(bitmap.getWidth(), bitmap.getHeight(), getHorizontalDpi(),
				getVerticalDpi(), Bitmap.Config.ARGB_8888);
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int pixel = bitmap.getPixel(x, y);
				ArgbColor pixelColor = new ArgbColor(pixel);
				int targetPixel = range.contains(pixelColor) ? transparent.getArgb() : black.getArgb();
				output.setPixelValue(x, y, targetPixel);
			}
		}
		bitmap = output.getBitmap();
		output.bitmap = null;
	}

	public final void release() {
		recycle();
	}

	public final void saveEncoded(ByteChannel output, int compression, int binarizationMethod) throws Exception {
		BitmapEncoder2 encoder = new BitmapEncoder2();
		encoder.encodeImage(this, output, compression, binarizationMethod);
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * The encoder is finished in the finally block whether or not writing succeeds, and any
	 * exception is rethrown unchanged.
	 */
	public final void writeBitmap(ByteChannel output) throws Exception {
		BmpEncoder encoder = new BmpEncoder();
		try {
			encoder.setOutput(output);
			encoder.writeBitmap(bitmap);
		} catch (Exception e) {
			throw e;
		} finally {
			encoder.finish();
		}
	}

	/**
	 * Errors are printed instead of thrown. The callback stream is flushed and closed in the
	 * finally block, with each step's IOException printed separately so closing still runs after a
	 * failed flush.
	 */
	public final void writeImage(ByteChannel output) {
		CallbackOutputStream stream = null;
		try {
			try {
				stream = new CallbackOutputStream(output);
				BmpEncoder writer = new BmpEncoder();
				writer.setOutput(output);
				writer.writeBitmap(bitmap);
				writer.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (stream != null) {
				try {
					stream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Safe to call twice: the null check makes later calls do nothing. Afterwards, most members
	 * that read the bitmap will fail.
	 */
	public final void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Replaces the bitmap with the alpha-mask result; applyBaseFilter calls this method.
	 */
	public final void applyDefaultFilter() {
		bitmap = AlphaUtils.createAlphaMask(bitmap);
	}

	public final void applyFilter(EffectSettings effect) {
		bitmap = ImageFilters.applyFilter(bitmap, effect);
	}

	public final float getHorizontalDpi() {
		return useDefaultDpi ? 96.0F : (float) info.getXDpi();
	}

	public final float getVerticalDpi() {
		return useDefaultDpi ? 96.0F : (float) info.getYDpi();
	}

	public final boolean hasAlpha() {
		return bitmap.hasAlpha();
	}

	/**
	 * After recycle the bitmap is null, and the placeholder bytes from ImageUtil are written
	 * instead. The stream is not closed here.
	 */
	public final void savePng(ByteChannel output) throws Exception {
		OutputStream stream = new CallbackOutputStream(output);
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} else {
			byte[] noImageBytes = ImageUtil.getNoImageBytes();
			stream.write(noImageBytes);
		}
	}

	public final int getPixel(int x, int y) {
		return bitmap.getPixel(x, y);
	}

	public final int getPixelFormat() {
		return validateConfig(bitmap.getConfig());
	}

	public final int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * Each call wraps the current bitmap in a new PixelBuffer.
	 */
	public final PixelBuffer getPixelGrid() {
		return new PixelBuffer(bitmap);
	}

	/**
	 * Same fallback as savePng; the quality value goes straight to Bitmap.compress.
	 */
	public final void saveJpeg(ByteChannel output, int quality) throws Exception {
		OutputStream stream = new CallbackOutputStream(output);
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		} else {
			byte[] noImageBytes = ImageUtil.getNoImageBytes();
			stream.write(noImageBytes);
		}
	}

	public final int getWidth() {
		return bitmap.getWidth();
	}
}
