package app.codec;

import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;

/**
 * A paint holder with a repeating bitmap shader scaled to three quarters.
 */
public final class ScaledBitmapShader extends BitmapPaintHolder {
//region Static Fields

    private static final Matrix SCALE_MATRIX;
    //endregion

//region Static Constructor

    static {
        SCALE_MATRIX = new Matrix();
        // Both axes are drawn at three quarters of the bitmap size; for example, a 40 pixel tile
        // repeats every 30 units.
        SCALE_MATRIX.setScale(0.75f, 0.75f);
    }
    //endregion

    /**
     * Initializes a new instance of the {@code ScaledBitmapShader} class.
     *
     * @param bytes the bitmap bytes
     */
    public ScaledBitmapShader(byte[] bytes) {
        setShader(loadShader(bytes));
    }

    /**
     * Loads shader for the given bitmap.
     *
     * @param bytes the bitmap bytes
     *
     * @return the shader.
     */
    private Shader loadShader(byte[] bytes) {
        Shader shader;
        try {
            // Stores the decoded bitmap in the inherited field before the shader is built.
            bitmap = new RasterImage(bytes).getBitmap();
            shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        catch (Exception exception) {
            // Any failure while decoding or building falls back to MIRROR_SHADER, so the
            // constructor never throws for bad bytes.
            shader = MIRROR_SHADER;
        }
        // The scale is applied on both paths, including the fallback shader.
        shader.setLocalMatrix(SCALE_MATRIX);
        return shader;
    }
}
