/*
 * Turns an ARGB_8888 bitmap into a one-bit monochrome bitmap. It works on a grayscale copy, visits
 * pixels row by row, and sets each one to white or black by comparing it with a fixed threshold of
 * 0x80. After each pixel it passes the quantization error to the subclass's handlePixel, which may
 * push that error into later entries of the same gray buffer. width, height, stride, row and
 * column are fields so handlePixel can find neighbouring pixels; they are valid only while dither
 * is running.
 */
package app.codec;

import android.graphics.Bitmap;

abstract class DitherFilter
{
    protected int width;
    protected int height;
    protected int stride;
    protected int row;
    protected int column;
    private byte  threshold = (byte) 0x80;

    protected abstract void handlePixel(int threshold, byte[] gray, int pos);

    public final Bitmap dither(Bitmap bitmap)
    {
        var bitmaptoLock = bitmap.getConfig();

        if (Bitmap.Config.ARGB_8888 != bitmaptoLock)
        {
            throw new UnsupportedOperationException("This Bitmap.Config is not supported. " + bitmaptoLock);
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        stride = width;
        var grayData = AlphaUtils.toBytes(bitmap, false, false);
        var image = new MonochromeBitmap(width, height);

        var imgData = image.getData();
        var writer = new BitWriter2(imgData);
        var rowBytes = image.getRowBytes();
        var pos = 0;

        for (row = 0; row < height; row++)
        {
            // Each output row starts at its own byte offset, because a monochrome row takes
            // rowBytes bytes rather than a packed bit count.
            writer.seek(row * rowBytes);

            for (column = 0; column < width; column++)
            {
                var v = grayData[pos] & 0xFF;
                var threshold = this.threshold & 0xFF;

                // Afterwards v holds the error. Gray 200 becomes white with error 200 - 255 = -55,
                // and gray 100 becomes black with error 100.
                if (v >= threshold)
                {
                    grayData[pos] = (byte) 0xFF;

                    v -= 0xFF;
                }
                else
                {
                    grayData[pos] = 0;
                }

                // White pixels call accumulate before the shift, and black pixels only shift, so
                // every pixel advances the writer by one position.
                if ((grayData[pos] & 0xFF) == 0xFF)
                {
                    writer.accumulate();
                }

                writer.shift();

                // The first argument is the error v, not the threshold.
                handlePixel(v, grayData, pos);

                pos++;
            }
        }

        return image.toBitmap();
    }

}
