/*
 * Builds an Android stroke Paint from a FillRecord and a transform matrix. It takes the brush's
 * colour or its whole paint, then sets the width, cap, join, miter limit and stroke style. After
 * that it takes one of two paths. A record with a dash pattern gets a DashPathEffect scaled to a
 * minimum stroke width. Any other record may become a zero-width hairline, depending on the width
 * and on the scale read through AffineMatrix.
 */
package app.codec;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

final class PaintFactory {
    /**
     * A pattern needs at least two entries to count as dashed, so a one-entry pattern is treated
     * like no pattern.
     */
    private static boolean hasDashArray(FillRecord strokeSpec) {
        return strokeSpec.getDashPattern() != null && strokeSpec.getDashPattern().length > 1;
    }

    // Compensates dash and gap lengths for non-butt caps and scales them by the stroke width.
    private static void adjustDashArray(Paint.Cap cap, float f, float[] arrayOfFloat) {
        // Even indices are dashes and odd indices are gaps, and the array is changed in place.
        // With round or square caps, each end of a dash grows by half the width, which adds one
        // width in total, so subtracting 1 before scaling keeps the drawn length. For example, {3,
        // 2} at width 2 with round caps becomes {4, 6}. A dash of 1 or less is clamped to 0.01 so
        // that no entry is zero or negative.
        float f2 = Math.max(f, 1.0f);
        boolean bool = cap != Paint.Cap.BUTT;
        for (int i = 0; i < arrayOfFloat.length; ++i) {
            if (MathUtils.isOdd(i)) {
                float length = arrayOfFloat[i];
                if (bool) {
                    length += 1.0f;
                }
                arrayOfFloat[i] = length * f2;
            } else {
                float length = arrayOfFloat[i];
                if (bool) {
                    length -= 1.0f;
                }
                if (length <= 0.0f) {
                    length = 0.01f;
                }
                arrayOfFloat[i] = length * f2;
            }
        }
    }

    public static Paint createStrokePaint(FillRecord strokeSpec, Matrix matrix) throws Exception {
        final AffineMatrix affineMatrix = new AffineMatrix(matrix);
        final Paint paint = new Paint();
        final ColorSpec colorSpec = strokeSpec.getBrush();
        if (colorSpec != null) {
            // Brush type 0 copies only the colour, and types 1 to 4 copy the whole brush paint.
            // Any other type, or a null brush, leaves the Paint's defaults.
            switch (strokeSpec.getBrush().getType()) {
                case 0:
                    paint.setColor(BrushRenderer.createPaint(strokeSpec.getBrush()).getColor());
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    paint.set(BrushRenderer.createPaint(strokeSpec.getBrush()));
                    break;
                default:
                    break;
            }
        }
        paint.setStrokeWidth(strokeSpec.getWidth());
        paint.setStrokeCap(toStrokeCap(strokeSpec));
        paint.setStrokeJoin(toStrokeJoin(strokeSpec));
        paint.setStrokeMiter(strokeSpec.getMiterLimit());
        paint.setStyle(Paint.Style.STROKE);
        float f = strokeSpec.getWidth();
        if (hasDashArray(strokeSpec)) {
            final float scale = affineMatrix.getScale();
            // Thin unit strokes under a strong zoom-out are widened so they stay visible. For
            // example, at scale 0.05 and width 1, f becomes about 26.67, which is about 1.33 units
            // after scaling. Otherwise f is raised to at least 1.
            if (scale < 0.1f && f == 1.0f) {
                f = 1.3333334f / scale;
            } else if (f < 1.0f) {
                f = 1.0f;
            }
            // The pattern is cloned because adjustDashArray overwrites its argument, and the
            // record's own array must stay unchanged.
            final float[] arrayOfFloat = strokeSpec.getDashPattern().clone();
            adjustDashArray(paint.getStrokeCap(), f, arrayOfFloat);
            final float dashOffset = strokeSpec.getDashOffset();
            paint.setPathEffect(new DashPathEffect(arrayOfFloat, dashOffset * Math.max(f, 1.0f)));
            paint.setStrokeWidth(f);
        } else {
            f = strokeSpec.getWidth();
            // A one-entry pattern fails this test, so it never takes the hairline shortcut.
            boolean b = strokeSpec.getWidth() == 1.0f && (strokeSpec.getDashPattern() == null || strokeSpec.getDashPattern().length == 0);
            if (b) {
                // A unit-width line under a plain 4/3 scale or a quarter rotation becomes a hairline.
                final Matrix transform = affineMatrix.getMatrix();
                // With no matrix, b stays true, so a unit-width line with no dashes becomes a
                // hairline.
                if (transform != null) {
                    final float[] vs = new float[9];
                    transform.getValues(vs);
                    final double n = vs[0];
                    final double n2 = vs[4];
                    final double n3 = vs[1];
                    final double n4 = vs[3];
                    final boolean b2 = (AffineMatrix.almostEqual(n, 1.3333333730697632) || AffineMatrix.almostEqual(n, -1.3333333730697632)) && (AffineMatrix.almostEqual(n2, 1.3333333730697632) || AffineMatrix.almostEqual(n2, -1.3333333730697632)) && AffineMatrix.almostEqual(n3, 0.0) && AffineMatrix.almostEqual(n4, 0.0);
                    final boolean b3 = AffineMatrix.almostEqual(n, 0.0) && AffineMatrix.almostEqual(n2, 0.0) && (AffineMatrix.almostEqual(n3, 1.3333333730697632) || AffineMatrix.almostEqual(n3, -1.3333333730697632)) && (AffineMatrix.almostEqual(n4, 1.3333333730697632) || AffineMatrix.almostEqual(n4, -1.3333333730697632));
                    b = !(!b2 && !b3);
                }
                if (b) {
                    paint.setStrokeWidth(f = 0.0f);
                    return paint;
                }
            }
            if (!hasDashArray(strokeSpec)) {
                final float scale = affineMatrix.getScale();
                // A stroke thinner than one unit after scaling becomes a hairline. For example, at
                // scale 0.5 and width 1.5 the result is 0.75, so f becomes 0. A scale of 0 skips
                // this rule.
                if (scale != 0.0f && scale * f < 1.0f) {
                    f = 0.0f;
                }
            }
        }
        paint.setStrokeWidth(f);
        return paint;
    }

    /**
     * Codes 0 and 3 give a miter join, 1 gives bevel, and 2 or any other code gives round.
     */
    private static Paint.Join toStrokeJoin(FillRecord strokeSpec) {
        switch (strokeSpec.getLineJoin()) {
            case 0:
                return Paint.Join.MITER;
            case 1:
                return Paint.Join.BEVEL;
            case 2:
                return Paint.Join.ROUND;
            default:
                return Paint.Join.ROUND;
            case 3:
                return Paint.Join.MITER;
        }
    }

    /**
     * The start cap wins. The end cap is read only when the start cap is neither 1 nor 2. If
     * neither decides, a record with a non-zero dash style and dash cap 2 gets round caps, and
     * every other record gets butt caps.
     */
    private static Paint.Cap toStrokeCap(FillRecord strokeSpec) {
        switch (strokeSpec.getStartCap()) {
            case 1:
                return Paint.Cap.SQUARE;
            case 2:
                return Paint.Cap.ROUND;
            default:
                switch (strokeSpec.getEndCap()) {
                    case 1:
                        return Paint.Cap.SQUARE;
                    case 2:
                        return Paint.Cap.ROUND;
                    default:
                        if (strokeSpec.getDashStyle() != 0 && strokeSpec.getDashCap() == 2)
                            return Paint.Cap.ROUND;
                        return Paint.Cap.BUTT;
                }
        }
    }
}
