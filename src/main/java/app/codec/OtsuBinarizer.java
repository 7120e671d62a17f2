package app.codec;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap black and white at the gray level chosen by Otsu's method, the threshold that
 * best separates the gray histogram into two classes.
 */
public final class OtsuBinarizer {
    /** The threshold (0..255) for the gray values: values above it are white. */
    static int threshold(byte[] gray) {
        int[] histogram = new int[256];
        for (byte value : gray) {
            histogram[value & 0xFF]++;
        }
        long total = gray.length;
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * histogram[i];
        }
        long sumBackground = 0;
        long weightBackground = 0;
        double best = -1;
        int threshold = 127;
        for (int t = 0; t < 256; t++) {
            weightBackground += histogram[t];
            if (weightBackground == 0) {
                continue;
            }
            long weightForeground = total - weightBackground;
            if (weightForeground == 0) {
                break;
            }
            sumBackground += (long) t * histogram[t];
            double meanBackground = (double) sumBackground / weightBackground;
            double meanForeground = (double) (sum - sumBackground) / weightForeground;
            double between = (double) weightBackground * weightForeground
                    * (meanBackground - meanForeground) * (meanBackground - meanForeground);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        return threshold;
    }

    /** A new ARGB_8888 bitmap with each pixel black or white. */
    public final Bitmap binarize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] gray = AlphaUtils.toBytes(bitmap, false, true);
        int limit = threshold(gray);
        int[] pixels = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            pixels[i] = (gray[i] & 0xFF) > limit ? Color.WHITE : Color.BLACK;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
