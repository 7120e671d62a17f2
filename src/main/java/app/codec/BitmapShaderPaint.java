/*
 * Builds the paint's shader from a brush spec by decoding its image to a bitmap and passing the
 * spec's level and children along. If any step throws, a default shader built from the shared
 * resource bytes is used instead, and a decoded bitmap is recycled either way.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Shader;

public final class BitmapShaderPaint extends BitmapPaintHolder {
    public BitmapShaderPaint(BrushSpec params) {
        setShader(buildShader(params));
    }

    private static Shader buildShader(BrushSpec params) {
        Bitmap bitmap = null;
        try {
            bitmap = new RasterImage(params).getBitmap();
            return BitmapPaintHolder.createShader(bitmap, params.getLevel(), params.getChildren());
        } catch (Exception e) {
            return BitmapPaintHolder.createDefaultShader(BitmapPaintHolder.resourceBytes, params.getLevel(), params.getChildren());
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
