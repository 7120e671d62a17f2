/*
 * Draws a black ring centered on the point the wheel view passes in, and redraws after each change
 * of point or radius.
 */
package com.tool.newfile5.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

/**
 * The ring over ColorWheelView's palette that marks the picked point.
 */
public class ColorWheelSelector extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF currentPoint = new PointF();
    private float selectorRadiusPx = 27f;

    public ColorWheelSelector(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.BLACK);
    }

    public void setSelectorRadiusPx(float radius) {
        selectorRadiusPx = radius;
        // The stroke is a quarter of the radius; until this is first called, the paint keeps its
        // default hairline width.
        ringPaint.setStrokeWidth(radius / 4f);
        invalidate();
    }

    public void setCurrentPoint(PointF point) {
        currentPoint.set(point);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a radius of 27 set, the ring has a radius of about 17.8 px and a stroke of 6.75 px.
        canvas.drawCircle(currentPoint.x, currentPoint.y, selectorRadiusPx * 0.66f, ringPaint);
    }
}
