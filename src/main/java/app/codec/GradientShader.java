/*
 * Builds and installs a linear-gradient shader for a bordered rectangle's fill. The constructor
 * lays a horizontal axis across the rectangle and gathers positions and colors through loadColors.
 * It then takes a local matrix from the rectangle's children, picks a tile mode from its level and
 * sets a LinearGradient. loadColors fills the paired positions and colors arrays in one of three
 * ways: from explicit stops, from a domain with colors blended between the start and end caps, or
 * as a two-stop default. In every case it then pins the end positions to 0 and 1.
 */
package app.codec;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;

/**
 * Gradient fill pattern implementation using Android's LinearGradient Shader.
 */
public final class GradientShader extends BitmapPaintHolder {

    private final Matrix matrix;
    private Shader.TileMode tileMode;
    // Gradient params
    private PointF start;
    private PointF end;
    private float[] positions;
    private int[] colors;
    private FloatRectangle rect;

    private static final float[] DEFAULT_OFFSETS = {0.0F, 1.0F};
    private static final float[] DEFAULT_BLEND = {0.0F, 1.0F};

    public GradientShader(BorderedRectangle annot) {

        // The axis runs from the rectangle's left x to its right x at y = (bottom − top) / 2. For
        // example, top 10 and bottom 50 give y = 20.
        FloatRectangle temp = annot.getSize();
        this.rect = new FloatRectangle(temp.getLeft(), temp.getY(), temp.getWidth(), temp.getHeight());
        final float x1 = rect.getX();
        final float x2 = rect.getRight();
        final float y = (rect.getBottom() - rect.getTop()) / 2;
        this.start = new PointF(x1, y);
        this.end = new PointF(x2, y);

        if (start == null || end == null) {
            throw new NullPointerException("Start and mEnd points must be non-null");
        }
        // Because both points share one y, they are equal exactly when the left and right x
        // coincide.
        if (start.equals(end)) {
            throw new IllegalArgumentException("Start point cannot equal endpoint");
        }

        // loadColors must run before the check below, because the check reads the positions it
        // sets.
        loadColors(annot);
        if (positions == null || positions.length == 0) {
            throw new IllegalArgumentException("Interpolation mColors or blend attributes cannot be empty");
        }
        // The matrix becomes the shader's local matrix, so gradient coordinates are transformed by
        // it when drawn.
        matrix = AffineMatrix.toMatrix(annot.getChildren());
        tileMode = Shader.TileMode.REPEAT;

        // tile modes 0 and 4 repeat, all others mirror
        if(annot.getLevel()!=0 && annot.getLevel()!=4) {
            tileMode = Shader.TileMode.MIRROR;
        }

        // LinearGradient needs colors and positions of equal length, and each path in loadColors
        // produces equal lengths.
        Shader shader = new LinearGradient(start.x, start.y, end.x, end.y, colors, positions, tileMode);
        shader.setLocalMatrix(matrix);
        setShader(shader);
    }

    private void loadColors(BorderedRectangle gradientFill) {
        ColorStop[] differentialParams = gradientFill.getStops();
        // Explicit stops take priority: each stop supplies a position and its Android color, in
        // stop order.
        if (differentialParams != null && differentialParams.length > 0) {
            positions = new float[differentialParams.length];
            colors = new int[differentialParams.length];
            for (int i = 0; i < differentialParams.length; i++) {
                ColorStop differentialParam = differentialParams[i];
                positions[i] = differentialParam.getPosition();
                int argb = differentialParam.getColor().toAndroidColor();
                colors[i] = argb;
            }
        } else {
            // With no stops but a domain, the domain array becomes the positions, and one color is
            // blended per domain entry between the start and end caps.
            if (gradientFill.getDomain() != null) {
                positions = new float[gradientFill.getDomain().length];
                colors = new int[gradientFill.getDomain().length];
                positions = gradientFill.getDomain();
                IntList tempColors = new IntList();
                final int start = gradientFill.getStartCap().toAndroidColor();
                final int end = gradientFill.getEndCap().toAndroidColor();
                if (differentialParams == null || differentialParams.length == 0) {
                    float[] offsets = gradientFill.getDomain();
                    if (offsets == null) {
                        offsets = DEFAULT_OFFSETS;
                    }
                    float[] blend = gradientFill.getValues();
                    // Blend weights come from getValues. When they are absent and there are at
                    // most two offsets, the default weights 0 and 1 are used. With more offsets
                    // the weights are spaced evenly as i / (size − 1), so three offsets give 0,
                    // 0.5 and 1.
                    if (blend == null && offsets.length <= DEFAULT_BLEND.length) {
                        blend = DEFAULT_BLEND;
                    }
                    int size = offsets.length;
                    float sr = Color.red(start);
                    float sg = Color.green(start);
                    float sb = Color.blue(start);
                    float er = Color.red(end);
                    float eg = Color.green(end);
                    float eb = Color.blue(end);
                    for (int i = 0; i < size; i++) {
                        // For example, a start red of 200, an end red of 100 and a weight of 0.25
                        // give r = (int)(100·0.25 + 200·0.75) = 175. Color.rgb makes the result
                        // fully opaque.
                        float bl = blend != null ? blend[i] : (float) i / (size - 1);
                        int r = (int) (er * bl + sr * (1.0F - bl));
                        int g = (int) (eg * bl + sg * (1.0F - bl));
                        int b = (int) (eb * bl + sb * (1.0F - bl));
                        int argb = Color.rgb(r, g, b);
                        tempColors.add(argb);
                    }
                }
                colors = tempColors.toArray();
            } else {
                // Without stops or a domain, the fill is a plain start-to-end ramp with two stops.
                positions = new float[]{0.0f, 1.0f};
                colors = new int[]{gradientFill.getStartCap().toAndroidColor(), gradientFill.getEndCap().toAndroidColor()};
            }
        }
        // Pins the ends so the gradient spans the whole axis whatever the source positions were.
        // For example, 0.2, 0.5, 0.9 become 0, 0.5, 1.
        if (positions.length > 0) {
            positions[0] = 0f;
            positions[positions.length - 1] = 1f;
        }
    }

}
