/*
 * Decodes image bytes from a ByteChannel into Android bitmaps, choosing a path by numeric type
 * code. Metafile types are parsed and drawn onto a canvas, type 8 goes through TiffReader, type 9
 * through GifDecoder, and all other types through BitmapDecoder, which falls back to a placeholder
 * image if decoding fails. Callers pass a one-element boolean array that the decode paths set when
 * the result was downscaled. The decoders that move the channel put its position back afterwards.
 * Helpers also resize bitmaps and split pixels into separate RGB and alpha byte arrays.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Utility functions for decoding, scaling and converting bitmaps.
 */
public final class BitmapUtils2 {

    /**
     * Decodes a GIF image using the built-in decoder, falling back to the generic decoder on failure.
     */
    private static Bitmap decodeGif(ByteChannel ch)
            throws Exception {
        // pos starts at 0 so that the finally block has a value to restore even if getPosition
        // throws.
        long pos = 0;
        try {
            pos = ch.getPosition();
            // The decoder reads from the start of the channel, wherever the caller left it.
            ch.setPosition(0);
            GifDecoder decoder = new GifDecoder();
            decoder.read(new StreamAdapter2(ch));
            Bitmap bmp = decoder.getFrame(0);
            // A null first frame is turned into an exception so that the catch below handles it
            // like any other decode error.
            if (bmp == null) {
                throw new IllegalStateException(
                        "GifDecoder didn't manage to read this image, try Android's native decoder.");
            }
            return bmp;
        }
        catch (Exception ex) {
            ch.setPosition(pos);
            // The fallback gets type code 9 and no overview, and its sampling flag goes into a
            // throwaway array, so callers of this method never see it.
            return decodeWithFallback(ch, null, new boolean[1], 9);
        }
        finally {
            // This runs after both the normal return and the fallback, so the caller's position is
            // restored in every case.
            ch.setPosition(pos);
        }
    }

    /**
     * Draws source image onto dest rect from src rect. If the rects are different sizes, the image
     * will be scaled to fit.
     */
    static void drawScaled(Bitmap image, Rectangle srcRect, Bitmap result, Rectangle destRect) {
        // The rectangle edges are copied into Rect because Canvas.drawBitmap takes Rect, and
        // drawBitmap does the scaling when the source and destination sizes differ.
        Rect dest = new Rect(
                destRect.getLeft(), destRect.getTop(), destRect.getRight(), destRect.getBottom());
        Rect src = new Rect(
                srcRect.getLeft(), srcRect.getTop(), srcRect.getRight(), srcRect.getBottom());

        Bitmap bmp = result;
        if (bmp == null) {
            bmp = Bitmap.createBitmap(destRect.getWidth(), destRect.getHeight(), image.getConfig());
        }
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(image, src, dest, CanvasRenderer.DEFAULT_PAINT);
    }

    /// <summary>
    /// Decodes bitmap data into an instance of Bitmap class.
    /// </summary>
    static Bitmap decodeWithType(ByteChannel ch, int imageType)
            throws Exception {
        // The sampling flag is discarded here; callers that need it use decodeByType directly.
        boolean notUsed[] = new boolean[1];
        return decodeByType(ch, imageType, null, notUsed);
    }

    /**
     * Returns the preferred bitmap config for image type.
     */
    static Bitmap.Config configFromType(int imageType) {
        // only type 137224 maps to RGB_565; every other type uses ARGB_8888
        switch (imageType) {
            case 137224:
                return Bitmap.Config.RGB_565;
            case 925707:
                return Bitmap.Config.ARGB_8888;
            case 2498570:
                return Bitmap.Config.ARGB_8888;
        }
        return Bitmap.Config.ARGB_8888;
    }

    /**
     * Splits the bitmap into a packed RGB byte array and a byte array of alpha values.
     */
    static RawImage extractPixels(Bitmap bmp, boolean ignoreColors) {
        // hasMask reflects whether the bitmap can carry alpha at all, not whether any pixel is
        // transparent; hasAlpha records that separately.
        boolean hasMask = bmp.hasAlpha();
        // With no mask and no colours requested there is nothing to extract, so empty arrays are
        // returned without reading any pixels.
        if (!hasMask && ignoreColors) {
            return new RawImage(
                    ArrayUtils3.EMPTY, ArrayUtils3.EMPTY, false, 0, 8);
        }
        // The colour array holds three bytes per pixel (red, green, blue) in row order, so a 4x2
        // bitmap gives 24 bytes.
        byte[] rgba = new byte[ignoreColors ? 0 : bmp.getWidth() * bmp.getHeight() * 3];
        byte[] mask = new byte[hasMask ? bmp.getWidth() * bmp.getHeight() : 0];
        boolean hasAlpha = false;
        int rgbPos = 0, alphaPos = 0;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pix = new int[w * h];
        // getPixels fills packed ARGB ints with a stride of w, so the loop index y runs over
        // pixels rather than rows.
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        for (int y = 0, count = pix.length; y < count; y++) {
            // For example, 0x80FF4020 gives red 0xFF, green 0x40, blue 0x20 and alpha 0x80.
            int red = (pix[y] >> 16) & 0xff;
            int green = (pix[y] >> 8) & 0xff;
            int blue = pix[y] & 0xff;
            if (hasMask) {
                int alpha = (pix[y] >> 24) & 0xff;
                mask[alphaPos++] = (byte) alpha;
                // hasAlpha becomes true only when at least one pixel is below full opacity; an
                // all-255 mask is still returned, but with hasAlpha false.
                if ((alpha & 0xff) < 255) {
                    hasAlpha = true;
                }
            }
            if (!ignoreColors) {
                rgba[rgbPos++] = (byte) red;
                rgba[rgbPos++] = (byte) green;
                rgba[rgbPos++] = (byte) blue;
            }
        }
        return new RawImage(rgba, mask, hasAlpha, 0, 8);
    }

    /// <summary>
    /// Decodes bitmap data into an instance of Bitmap class.
    /// </summary>
    static Bitmap decodeByType(
            ByteChannel ch,
            int imageType,
            PageBox overview,
            boolean[] isSampled)
            throws Exception {
        // Code 0 is rejected before any reading; renderDocument's name table also treats 0 as
        // unknown.
        if (imageType == 0) {
            throw new IllegalArgumentException("The image format is unsupported.");
        }
        // The flag is cleared before dispatch so that the TIFF and GIF paths, which never set it,
        // report the image as unsampled.
        isSampled[0] = false;
        ch.setPosition(0);
        if (ImageUtil.isMetafileFormat(imageType)) {
            MetafileReader reader = new MetafileReader(ch);
            return renderDocument(reader, imageType, overview, isSampled);
        } else if (imageType == 8) {
            return decodeSimple(ch);
        } else if (imageType == 9) {
            return decodeGif(ch);
        }
        return decodeWithFallback(ch, overview, isSampled, imageType);
    }

    /// <summary>
    /// Decodes the fallback image supplied by ImageUtil.
    /// </summary>
    public static Bitmap decodeFromStream()
            throws Exception {
        // The placeholder image is decoded with the platform decoder, and the adapter is closed in
        // the finally block even if decoding throws.
        StreamAdapter2 adapter = new StreamAdapter2(ImageUtil.loadNoImage());
        try {
            return BitmapFactory.decodeStream(adapter);
        } finally {
            adapter.close();
        }
    }

    /**
     * Decodes type 8 with TiffReader. On any failure it prints the stack trace and returns null
     * instead of throwing, and it restores the channel position in both cases.
     */
    private static Bitmap decodeSimple(ByteChannel ch)
            throws Exception {
        long pos = 0;
        try {
            pos = ch.getPosition();
            ch.setPosition(0);
            TiffReader r = new TiffReader();
            r.readHeader(ch);
            return r.toBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ch.setPosition(pos);
        }
        return null;
    }

    private static Bitmap scaleBitmap(Bitmap origImage, int toWidth, int toHeight) {
        // The whole source (null source rect) is drawn into the full target, and the target keeps
        // the source's config.
        Bitmap result = Bitmap.createBitmap(toWidth, toHeight, origImage.getConfig());
        Canvas c = new Canvas(result);
        c.drawBitmap(origImage, null, new Rect(0, 0, toWidth, toHeight), CanvasRenderer.DEFAULT_PAINT);
        return result;
    }

    /// <summary>
    /// Resizes a bitmap to the given size. Returns the original if either size is zero or it
    /// already has that size.
    /// </summary>
    static Bitmap resizeBitmap(Bitmap image, int width, int height) {
        // Negative sizes are treated as their magnitude, so -200 behaves like 200.
        width = Math.abs(width);
        height = Math.abs(height);
        if (width == 0 || height == 0) {
            return image;
        }
        int iw = image.getWidth();
        int ih = image.getHeight();
        if (iw == width && ih == height) {
            return image;
        }
        float xScale = (float) width / iw;
        float yScale = (float) height / ih;
        // Canvas scaling is used only when both axes grow, e.g. 100x50 to 200x100 gives scales of
        // 2 and 2. If either axis shrinks, e.g. 100x50 to 50x100 with xScale 0.5, the resampler is
        // tried first, with canvas scaling if it throws.
        if (xScale > 1 && yScale > 1) {
            return scaleBitmap(image, width, height);
        } else {
            try {
                return BitmapResampler.resampleBitmap(image, width, height);
            } catch (Exception ex) {
                return scaleBitmap(image, width, height);
            }
        }
    }

    private static Bitmap decodeWithFallback(
            ByteChannel ch,
            PageBox overview,
            boolean[] isSampled,
            int imageType)
            throws Exception {
        BitmapDecoder dec = new BitmapDecoder(ch, imageType);
        Bitmap bmp;
        try {
            // Any decode exception produces the placeholder image instead of propagating.
            bmp = dec.decode(overview);
        } catch (Exception ex) {
            bmp = decodeFromStream();
        }
        // The flag is read from the decoder even after a failure, so it reflects the decoder's
        // state and not the placeholder's.
        isSampled[0] = dec.isSampled();
        return bmp;
    }

    static Bitmap renderDocument(
            MetafileReader reader,
            int imageType,
            PageBox overview,
            boolean[] isSampled)
            throws Exception {
        isSampled[0] = false;
        FontProvider fonts = FontProvider.getInstance();
        MetafileParser parser = MetafileParser.create(reader, new ParserOptions(fonts));
        // The packed long holds the width in the low 32 bits and the height in the high 32 bits,
        // taken from the metafile bounds or from the overview size.
        long packedSize = overview == null ?
                reader.getBoundsPacked() : LongPacker.pack(overview.getWidth(), overview.getHeight());
        ParseOptions opts = new ParseOptions(null);
        opts.setState(1);
        opts.setActive(true);
        int width = (int) packedSize;
        int height = (int) (packedSize >>> 32);
        float ratio = (float) width / (float) height;
        // Only the width is capped. For example, 4096x3072 has a ratio of about 1.333, so it
        // becomes 2048x1536 and isSampled is set.
        if (width > 2048) {
            width = 2048;
            height = (int) ((float) width / ratio);
            isSampled[0] = true;
        }
        // The size passed to renderAt and renderToFit is packed with FloatBits, not LongPacker.
        packedSize = FloatBits.pack(width, height);
        AttributedNode shape = parser.renderAt(packedSize, opts);
        // A null shape means nothing was rendered. The type code is mapped to a name only for the
        // error message, and codes outside 0 to 9 raise a bare "imageType" error instead.
        if (shape == null) {
            String formatName;
            switch (imageType) {
                case 0:
                    formatName = "UNKNOWN";
                    break;
                case 1:
                    formatName = "XML";
                    break;
                case 2:
                    formatName = "EMF";
                    break;
                case 3:
                    formatName = "WMF";
                    break;
                case 4:
                    formatName = "PICT";
                    break;
                case 5:
                    formatName = "JPEG";
                    break;
                case 6:
                    formatName = "PNG";
                    break;
                case 7:
                    formatName = "BMP";
                    break;
                case 8:
                    formatName = "TIFF";
                    break;
                case 9:
                    formatName = "GIF";
                    break;
                default:
                    throw new IllegalArgumentException("imageType");
            }
            throw new IllegalArgumentException("The image format is not supported. FileFormat="
                    + formatName);
        }
        // This is always ARGB_8888, whatever configFromType would give, so the canvas has an alpha
        // channel.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        CanvasRenderer renderer = new CanvasRenderer(parser.context.getOwner());
        renderer.disableFallback();
        renderer.renderToFit(shape, packedSize, c, 0, 0, width, height);
        return bmp;
    }

}
