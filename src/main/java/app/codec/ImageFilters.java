/*
 * Recolors Android bitmaps through a fixed pipeline driven by EffectSettings. applyFilter first
 * makes pixels inside the settings' color mask fully transparent, then swaps exact colors given as
 * pairs, then redraws through a color matrix on a Canvas, and last runs a black-and-white
 * threshold using the settings' opacity value. applyColorMode and applyBrightnessContrast either
 * build an EffectSettings and hand it to applyFilter or return the input unchanged. Mutable inputs
 * can be edited in place, so callers should not expect the passed bitmap to stay untouched.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class ImageFilters {
    /**
     * Makes each pixel pure white when any of its red, green or blue values reaches f scaled to
     * 0..255, and pure black otherwise, keeping its alpha. An f outside 0..1 returns the bitmap as
     * it was. Example: f = 0.5 gives 127.5, so (100, 130, 50) becomes white and (100, 120, 50)
     * becomes black.
     */
    private static Bitmap applyThreshold(float f, Bitmap b) {
        if (!(f < 0.0F) && !(f > 1.0F)) {
            // setPixels needs a mutable target, so an immutable input is copied; a mutable input
            // is overwritten in place.
            if (!b.isMutable()) {
                b = b.copy(b.getConfig(), true);
            }

            f *= 255.0F;
            int length = b.getWidth() * b.getHeight();
            int[] data = new int[length];
            b.getPixels(data, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            for (int i = 0; i < data.length; ++i) {
                int color = data[i];
                int a = Color.alpha(color);
                int r = Color.red(color);
                int g = Color.green(color);
                int bVal = Color.blue(color);
                int bw = r >= f || g >= f || bVal >= f ? 255 : 0;
                data[i] = Color.argb(a, bw, bw, bw);
            }

            b.setPixels(data, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        }
        return b;
    }

    /**
     * Mode 0 returns the input as is. Mode 1 applies the grayscale matrix. Mode 2 applies the same
     * matrix and then thresholds at 0.5 (set through setOpacity), so the result is black and
     * white. Any other value throws.
     */
    public static Bitmap applyColorMode(Bitmap original, int colorMode) {
        EffectSettings settings = new EffectSettings();
        switch (colorMode) {
            case 0:
                break;
            case 1:
                settings.setColorMatrix(ColorMatrixFactory.grayscale());
                original = applyFilter(original, settings);
                break;
            case 2:
                settings.setColorMatrix(ColorMatrixFactory.grayscale());
                settings.setOpacity(0.5F);
                original = applyFilter(original, settings);
                break;
            default:
                throw new IllegalStateException("Unknown color mode.");
        }
        return original;
    }

    /**
     * When Tint reports both contrast and brightness as neutral, no filtering runs and the same
     * object is returned; otherwise both values are folded into one color matrix.
     */
    public static Bitmap applyBrightnessContrast(Bitmap original, float brightness, float contrast) {
        if (Tint.isNearHalfway(contrast) && Tint.isNearMidpoint(brightness)) {
            return original;
        } else {
            EffectSettings settings = new EffectSettings();
            settings.setColorMatrix(ColorMatrixFactory.brightnessContrast(brightness, contrast));
            return applyFilter(original, settings);
        }
    }

    /**
     * Each stage takes the bitmap left by the one before. Any exception discards every stage's
     * result and returns original, although a mutable ARGB_8888 input may already have had its
     * masked pixels cleared by then.
     */
    public static Bitmap applyFilter(Bitmap original, EffectSettings settings) {
        try {
            Bitmap bitmap;
            ColorRange mask = settings.getMask();
            // A mask with neither bound set counts as no mask.
            if (mask != null && (mask.getLow() != null || mask.getHigh() != null)) {
                if (original.isMutable() && original.getConfig() == Bitmap.Config.ARGB_8888) {
                    bitmap = original;
                } else {
                    bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
                }

                // The transparency written below takes effect only once the bitmap is marked as
                // having alpha.
                if (!bitmap.hasAlpha()) {
                    AlphaUtils.setHasAlpha(bitmap, true);
                }

                int l = bitmap.getWidth() * bitmap.getHeight();
                int[] data = new int[l];
                bitmap.getPixels(data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                for (int i = 0; i < data.length; ++i) {
                    int color = data[i];
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    if (mask.containsRgb(r, g, b)) {
                        // Only alpha is set to 0; RGB is kept, so later stages still see the
                        // pixel's color values.
                        data[i] = Color.argb(0, r, g, b);
                    }
                }

                bitmap.setPixels(data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            } else {
                bitmap = original;
            }

            ValuePair[] effects = settings.getEffects();
            if (effects != null && effects.length != 0) {
                // Flattens the pairs into from, to, from, to order, which is the layout
                // replaceColors reads.
                ArgbColor[] colorEntries = new ArgbColor[effects.length * 2];
                int entryIndex = 0;

                for (ValuePair pair : effects) {
                    colorEntries[entryIndex++] = pair.getFirst();
                    colorEntries[entryIndex++] = pair.getSecond();
                }

                bitmap = replaceColors(colorEntries, bitmap);
            }

            ColorMatrix2 matrix = settings.getColorMatrix();
            float[] fpMatrix;
            if (matrix != null && !matrix.isIdentity()) {
                // The matrix is applied by drawing the current bitmap onto a fresh one of the same
                // size and config through the color filter.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                if (!newBitmap.isMutable()) {
                    newBitmap = newBitmap.copy(newBitmap.getConfig(), true);
                }

                Canvas c = new Canvas(newBitmap);
                Paint paint = new Paint();
                fpMatrix = new float[25];
                int index = 0;

                // Slot i*5+j receives getElement(j, i). Android's ColorMatrix copies only the
                // first 20 values, so slots 20 to 24 are dropped.
                for (int i = 0; i < 5; ++i) {
                    for (int j = 0; j < 5; ++j) {
                        fpMatrix[index++] = matrix.getElement(j, i);
                    }
                }

                // Slots 4, 9 and 14 are the red, green and blue offsets, which Android takes in
                // 0..255 units, so an offset of 0.1 becomes 25.5. The alpha offset in slot 19 is
                // left unscaled.
                fpMatrix[4] *= 255.0F;
                fpMatrix[9] *= 255.0F;
                fpMatrix[14] *= 255.0F;
                ColorMatrix cm = new ColorMatrix(fpMatrix);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                c.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                bitmap = newBitmap;
            }

            // The threshold result replaces original, so this is the bitmap a successful run
            // returns.
            original = applyThreshold(settings.getOpacity(), bitmap);
        } catch (Exception e) {
            // on failure the original bitmap is returned
        }

        return original;
    }

    /**
     * Reads entries as (from, to) pairs and replaces each pixel that equals a from color exactly,
     * alpha included. The first matching pair wins, and a replaced pixel is not matched again.
     * Example: with pairs red to blue and blue to green, a red pixel ends up blue, not green.
     * Fewer than two entries return original unchanged.
     */
    public static Bitmap replaceColors(ArgbColor[] entries, Bitmap original) {
        if (entries != null && entries.length >= 2) {
            Bitmap bitmap = original;
            if (!original.isMutable()) {
                bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] data = new int[width * height];
            bitmap.getPixels(data, 0, width, 0, 0, width, height);

            for (int i = 0; i < data.length; ++i) {
                // Entries are read two at a time, so the array is expected to have an even length.
                for (int j = 0; j < entries.length; j += 2) {
                    int orig = entries[j].toAndroidColor();
                    int newColor = entries[j + 1].toAndroidColor();
                    if (data[i] == orig) {
                        data[i] = newColor;
                        break;
                    }
                }
            }

            // Alpha is turned on because a replacement color may be translucent.
            AlphaUtils.setHasAlpha(bitmap, true);
            bitmap.setPixels(data, 0, width, 0, 0, width, height);
            return bitmap;
        } else {
            return original;
        }
    }
}
