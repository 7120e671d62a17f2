package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Alpha helpers for bitmaps: copies, flattening onto white, gray values, black-and-white masks
 * and the premultiplied pixel layout of PixelBuffer.
 */
final class AlphaUtils {
    private AlphaUtils() {
    }

    /** A mutable ARGB_8888 copy of the bitmap. */
    static Bitmap copyArgb(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Marks whether the bitmap has transparent pixels. */
    static void setHasAlpha(Bitmap bitmap, boolean hasAlpha) {
        if (bitmap != null && bitmap.isMutable()) {
            bitmap.setHasAlpha(hasAlpha);
        }
    }

    /** An opaque ARGB_8888 copy with the bitmap drawn over white. */
    static Bitmap flattenAlpha(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.WHITE);
        new Canvas(result).drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    // Luminance (0..255) of an opaque colour.
    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * One gray byte per pixel, row by row; with invert the values are 255 minus the gray, with
     * overWhite transparent pixels count as drawn over white.
     */
    static byte[] toBytes(Bitmap bitmap, boolean invert, boolean overWhite) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] gray = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int value = luminance(color);
            if (overWhite) {
                int alpha = Color.alpha(color);
                value = (value * alpha + 255 * (255 - alpha)) / 255;
            }
            gray[i] = (byte) (invert ? 255 - value : value);
        }
        return gray;
    }

    /**
     * A black-and-white version of the bitmap (drawn over white): pixels darker than middle gray
     * become black, the others white.
     */
    static Bitmap createAlphaMask(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] gray = toBytes(bitmap, false, true);
        int[] pixels = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            pixels[i] = (gray[i] & 0xFF) < 128 ? Color.BLACK : Color.WHITE;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * The premultiplied form of an ARGB colour in the in-memory int layout of ARGB_8888 pixels:
     * alpha in the high byte, then blue, green, red.
     */
    static int premultiply(int argb) {
        int a = argb >>> 24;
        int r = (argb >> 16 & 0xFF) * a / 255;
        int g = (argb >> 8 & 0xFF) * a / 255;
        int b = (argb & 0xFF) * a / 255;
        return a << 24 | b << 16 | g << 8 | r;
    }
}
