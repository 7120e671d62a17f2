/*
 * Resamples an ARGB_8888 bitmap to a new size by area averaging: each output pixel covers a
 * rectangle of the source, and every source pixel it touches adds its channels weighted by how
 * much of it is covered. resampleBitmap copies the source pixels into a flat array, walks the
 * target grid, and hands each cell's rectangle to averageArea, which reads pixels through
 * PixelSource. Any other bitmap config throws UnsupportedOperationException.
 */
package app.codec;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

public final class BitmapResampler {

    static final class BitmapPixels implements PixelSource {
        private final int[] pixels;
        private final int width;

        @Override
        public final int getPixel(int x, int y) {
            // Row-major lookup; with width 4, pixel (1, 2) is index 9.
            return pixels[(y * width) + x];
        }

        public BitmapPixels(Bitmap bitmap) {
            IntBuffer buffer = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
            // averageArea handles each 8-bit lane of an int on its own, and copyPixelsFromBuffer
            // writes the result back the same way, so the in-memory channel order carries through
            // unchanged.
            bitmap.copyPixelsToBuffer(buffer);
            this.pixels = buffer.array();
            this.width = bitmap.getWidth();
        }
    }


    interface PixelSource {
        int getPixel(int x, int y);
    }

    public static Bitmap resampleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) throws Exception {
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            BitmapPixels bitmapPixels = new BitmapPixels(bitmap);
            int[] result = new int[(targetWidth * targetHeight)];
            // Source pixels per output pixel on each axis; 10 wide to 4 wide gives 2.5, so column
            // 1 covers x in [2.5, 5.0).
            float scaleX = ((float) sourceWidth) / ((float) targetWidth);
            float scaleY = ((float) sourceHeight) / ((float) targetHeight);
            float sourceArea = (float) (sourceWidth * sourceHeight);
            // Source area per output cell, the divisor that makes a full cell's weights sum to 1;
            // 10x10 to 4x4 gives 6.25. When enlarging 2 to 4 it is 0.25, each cell lies inside one
            // source pixel, and that pixel gets weight 1.
            float areaRatio = sourceArea / ((float) (targetWidth * targetHeight));
            for (int row = 0; row < targetHeight; row++) {
                float top = ((float) row) * scaleY;
                float bottom = top + scaleY;
                // Clamping stops float rounding on the last row from reaching past the source edge
                // and out of the pixel array.
                if (bottom > ((float) sourceHeight)) {
                    bottom = (float) sourceHeight;
                }
                int rowOffset = row * targetWidth;
                for (int column = 0; column < targetWidth; column++) {
                    float left = ((float) column) * scaleX;
                    float right = left + scaleX;
                    if (right > ((float) sourceWidth)) {
                        right = (float) sourceWidth;
                    }
                    result[rowOffset + column] = averageArea(bitmapPixels, left, top, right, bottom, areaRatio);
                }
            }
            Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            output.copyPixelsFromBuffer(IntBuffer.wrap(result));
            return output;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("PixelExtractor for config '");
        sb.append(bitmap.getConfig());
        sb.append(" is not implemented yet.");
        throw new UnsupportedOperationException(sb.toString());
    }

    /**
     * Rounds and caps at 255, since rounding error in the weights can push a sum just over it.
     */
    private static int clampChannel(float value) {
        return Math.min(Math.round(value), 255);
    }

    // Averages each ARGB channel over the source area [left, right) x [top, bottom), weighting partial pixels by coverage.
    private static int averageArea(PixelSource pixelSource, float left, float top, float right, float bottom, float area) {
        float alpha = 0.0f;
        float red = 0.0f;
        float green = 0.0f;
        float blue = 0.0f;
        // Visits each source row that overlaps [top, bottom); for top 2.5 and bottom 5.0 that is
        // row 2 with height 0.5, then rows 3 and 4 with height 1.
        while (top < bottom) {
            int y = (int) top;
            float nextY = (float) (y + 1);
            if (nextY > bottom) {
                nextY = bottom;
            }
            float rowWeight = (nextY - top) / area;
            float x = left;
            while (x < right) {
                int column = (int) x;
                float nextX = (float) (column + 1);
                if (nextX > right) {
                    nextX = right;
                }
                // With area 6.25, a fully covered pixel gets weight 0.16 and a pixel in the
                // half-covered row 2 gets 0.08.
                float weight = (nextX - x) * rowWeight;
                int pixel = pixelSource.getPixel(column, y);
                int a = (pixel >>> 24) & 255;
                int r = (pixel >>> 16) & 255;
                int g = 255 & (pixel >>> 8);
                int b = pixel & 255;
                alpha += ((float) a) * weight;
                red += ((float) r) * weight;
                green += ((float) g) * weight;
                blue += ((float) b) * weight;
                x = nextX;
            }
            top = nextY;
        }
        return (clampChannel(alpha) << 24) | (clampChannel(red) << 16) | (clampChannel(green) << 8) | clampChannel(blue);
    }
}
