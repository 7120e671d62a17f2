package app.codec;

import android.graphics.Bitmap;
import android.graphics.Shader;

public final class BitmapShaderPaint extends ShaderFactory {
    public BitmapShaderPaint(ShaderParams params) {
        setShader(buildShader(params));
    }

    /**
     * Any exception while loading the bitmap or building the shader falls back to the default
     * shader built from resourceBytes. The bitmap is recycled on every path, including after
     * success.
     */
    private static Shader buildShader(ShaderParams params) {
        Bitmap bitmap = null;
        try {
            bitmap = new BitmapLoader(params).getBitmap();
            return ShaderFactory.createShader(bitmap, params.getMode(), params.getLayerInfo());
        } catch (Exception e) {
            return ShaderFactory.createDefaultShader(ShaderFactory.resourceBytes, params.getMode(), params.getLayerInfo());
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
