/*
 * Turns an Android bitmap into pure black and white by adding each pixel's three colour channels
 * and comparing the sum with 500. The `inverted` field flips which side of that threshold counts
 * as black. `packBits` first gets an ARGB_8888 pixel copy through `copyToArgb`, then writes one
 * bit per pixel into rows of whole bytes. `binarize` instead returns a new bitmap whose pixels are
 * opaque black or opaque white.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapBinarizer {

    private boolean inverted;

    public final byte[] packBits(Bitmap bitmap) {
        BitmapPixels argb = copyToArgb(bitmap);
        // The row width is rounded up to whole bytes, so a width of 10 gives 1 + 1 = 2 bytes per
        // row.
        int rowBytes = argb.getWidth() / 8 + (((argb.getWidth() % 8 > 0) ? 1 : 0));
        byte[] pixbuf = new byte[rowBytes * argb.getHeight()];
        BitWriter2 bw = new BitWriter2(pixbuf);
        for (int y = 0; y < argb.getHeight(); y++) {
            // Each row starts at the source's own row stride, and each pixel takes 4 bytes.
            int src = y * argb.getRowBytes();
            bw.seek(y * rowBytes);
            for (int x = 0; x < argb.getWidth(); x++) {
                int sum = (argb.getPixels()[src] & 0xFF) + (argb.getPixels()[src + 1] & 0xFF) + (argb.getPixels()[src + 2] & 0xFF);
                // The sum ranges from 0 to 765, so a pixel of 200, 200 and 99 (sum 499) sets its
                // bit unless inverted.
                if (inverted ? sum > 500 : sum < 500) {
                    bw.accumulate();
                }
                bw.shift();
                src += 4;
            }
        }
        bw.finishByte();
        return pixbuf;
    }

    public final Bitmap binarize(Bitmap bmp) {
        Bitmap bmp2 = AlphaUtils.copyArgb(bmp);
        int[] argb = new int[bmp2.getWidth() * bmp2.getHeight()];
        bmp2.getPixels(argb, 0, bmp2.getWidth(), 0, 0, bmp2.getWidth(), bmp2.getHeight());
        var i = 0;
        while (i < argb.length) {
            int b = (Color.red(argb[i]) & 0xFF) + (Color.green(argb[i]) & 0xFF) + (Color.blue(argb[i]) & 0xFF);
            // 0xFF000000 is opaque black and -1 (0xFFFFFFFF) is opaque white.
            argb[i] = (inverted ? b > 500 : b < 500) ? 0xFF000000 : -1;
            i++;
        }
        bmp2.setPixels(argb, 0, bmp2.getWidth(), 0, 0, bmp2.getWidth(), bmp2.getHeight());
        return bmp2;
    }


    private static BitmapPixels copyToArgb(Bitmap bmp) {
        Bitmap newbmp = null;
        try {
            newbmp = (bmp.getConfig() != Bitmap.Config.ARGB_8888) ? bmp.copy(Bitmap.Config.ARGB_8888, true) : bmp;
            return new BitmapPixels(newbmp);
        } finally {
            // Only a copy made here is recycled, once BitmapPixels is built; the caller's bitmap
            // is left alone.
            if (newbmp != bmp && newbmp != null) {
                newbmp.recycle();
            }
        }
    }

}
