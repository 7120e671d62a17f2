/*
 * Supplies an Android fill Paint whose shader tiles a bitmap, plus static helpers that decode
 * image bytes into a BitmapShader. The helpers pick tile modes from an integer tiling type and the
 * local matrix from an AffineTransform. The static block builds a shared default paint and a
 * mirror-tiled shader over placeholder rasters, and loads fallback image bytes. Subclasses put
 * shaders and colours on the instance paint through setShader and setColor, and close releases
 * everything, so it has to come last.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

class BitmapPaintHolder implements BitSink
{
    protected static final Shader MIRROR_SHADER;
    protected static final Paint DEFAULT_PAINT;
    /**
     * Filled once in the static block, and left as an empty array when fetching the bytes throws.
     */
    protected static byte[] resourceBytes;

    static
    {
        BitmapShader shader = new BitmapShader(RasterImage.createPlaceholder(), Shader.TileMode.MIRROR,
                Shader.TileMode.MIRROR);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);

        DEFAULT_PAINT = paint;
        MIRROR_SHADER = new BitmapShader(RasterImage.createPlaceholder(), Shader.TileMode.MIRROR,
                Shader.TileMode.MIRROR);

        try
        {
            resourceBytes = ImageUtil.getNoImageBytes();
        }
        catch (Exception e)
        {
            resourceBytes = new byte[0];
        }
    }

    private Paint paint;
    protected Bitmap bitmap;
    private Shader shader;

    protected BitmapPaintHolder()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * BitmapFactory decodes the whole array, and the decoded bitmap goes to createShader, which
     * may recycle it and wrap a copy instead.
     */
    protected static Shader decodeShader(byte[] imageBytes, int tilingType, AffineTransform info)
    {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        return createShader(bitmap, tilingType, info);
    }

    protected static Shader createShader(Bitmap bitmap, int tilingType, AffineTransform info)
    {
        Shader.TileMode[] tiles = new Shader.TileMode[2];

        // tilingType maps to (x, y) modes as follows: 0 repeat/repeat, 1 mirror/repeat, 2
        // repeat/mirror, 3 mirror/mirror, 4 clamp/clamp. Any other value leaves both entries null.
        switch (tilingType)
        {
            case 1:
                tiles[0] = Shader.TileMode.MIRROR;
                tiles[1] = Shader.TileMode.REPEAT;
                break;
            case 4:
                tiles[0] = tiles[1] = Shader.TileMode.CLAMP;
                break;
            case 2:
                tiles[0] = Shader.TileMode.REPEAT;
                tiles[1] = Shader.TileMode.MIRROR;
                break;
            case 3:
                tiles[0] = tiles[1] = Shader.TileMode.MIRROR;
                break;
            case 0:
                tiles[0] = tiles[1] = Shader.TileMode.REPEAT;
                break;
            default:
                break;
        }

        // Clamping stretches edge pixels, so each clamped axis gets one extra transparent column
        // or row, and the clamp then extends transparency rather than the image border. For
        // example, a 100x50 bitmap with mode 4 becomes 101x51. The source bitmap is recycled, so
        // callers must not use it afterwards.
        if (tiles[0] == Shader.TileMode.CLAMP || tiles[1] == Shader.TileMode.CLAMP)
        {
            int w = (tiles[0] == Shader.TileMode.CLAMP) ? bitmap.getWidth() + 1 : bitmap.getWidth();
            int h = (tiles[1] == Shader.TileMode.CLAMP) ? bitmap.getHeight() + 1 : bitmap.getHeight();
            Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(newBitmap);
            Paint paint = new Paint();
            c.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            bitmap.recycle();
            bitmap = newBitmap;
        }

        BitmapShader shader = new BitmapShader(bitmap, tiles[0], tiles[1]);
        shader.setLocalMatrix(AffineMatrix.toMatrix(info));
        return shader;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    /**
     * Recycles the bitmap and drops the shader and paint, so getPaint and toPaint return null
     * afterwards and setShader or setColor can no longer be used.
     */
    @Override
    public void close()
    {
        if (shader != null)
        {
            shader = null;
        }
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
        if (paint != null)
        {
            paint = null;
        }
    }

    protected final void setShader(Shader shader)
    {
        this.shader = shader;
        paint.setShader(this.shader);
    }

    public Shader getShader()
    {
        return shader;
    }

    /** The paint, ready to fill with. */
    public Paint toPaint()
    {
        return getPaint();
    }

    protected static Shader createDefaultShader(byte[] imageBytes, int tilingType, AffineTransform info)
    {
        return decodeShader(imageBytes, tilingType, info);
    }

    public Paint getPaint()
    {
        return paint;
    }

    protected final void setColor(int color)
    {
        paint.setColor(color);
    }
}
