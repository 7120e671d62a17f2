/*
 * Shows a hue/saturation color wheel built from two children, a palette and a selector drawn on
 * top of it, and turns touch positions into colors. Down and move events go through a
 * TouchThrottle, which calls back update. Up events call update directly. update maps the point to
 * a color with colorAt, sends it through the ColorBroadcaster and moves the selector, clamped to
 * the wheel. setColor does the reverse, placing the selector from a color's hue and saturation.
 * centerX, centerY and wheelRadius stay zero until onSizeChanged sets them and re-applies
 * currentColor.
 */
package com.tool.newfile5.widget.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class ColorWheelView extends FrameLayout implements ColorPublisher,
        OnTouchUpdateListener {

    private ColorWheelSelector selector;
    private float centerX;
    private float centerY;

    private float wheelRadius;
    /**
     * Replaced in the constructor by 9dp in pixels. This margin between wheel edge and view edge
     * keeps the whole selector circle inside the view.
     */
    private float selectorRadius = 27f;

    private PointF currentPoint = new PointF();
    /**
     * Remembered so that onSizeChanged can re-place the selector for it once the geometry is known
     * or changes.
     */
    private int currentColor = 0xFFFF00FF;
    private ColorBroadcaster colorBroadcaster = new ColorBroadcaster();
    private TouchThrottle touchThrottle = new TouchThrottle(this);
    private boolean onlyUpdateOnTouchUp;

    public ColorWheelView(Context context) {
        this(context, null);
    }

    /**
     * Hue is atan2(y, -x) in degrees plus 180, measured from the center with screen y pointing
     * down. A point left of center gives 180 and a point straight above gives 90. Saturation is
     * the distance over wheelRadius clamped to [0, 1]: with wheelRadius 100, a touch 50px out
     * gives 0.5 and one 150px out gives 1. Value is always 1.
     */
    private int colorAt(float x, float y) {
        x -= centerX;
        y -= centerY;

        double radius = Math.sqrt(x * x + y * y);
        float[] hsv = new float[3];
        hsv[0] = (float) (Math.atan2(y, -x) / Math.PI *
                180f) + 180;
        hsv[1] = Math.max(0f, Math.min(1f, (float) (radius / wheelRadius)));
        hsv[2] = 1f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Points outside the wheel are pulled back along the same ray. With wheelRadius 100, offset
     * (120, 160) has radius 200, so it is scaled by 0.5 to (60, 80).
     */
    private void moveSelector(float x, float y) {
        x -= centerX;
        y -= centerY;

        double radius = Math.sqrt(x * x + y * y);

        if (radius > wheelRadius) {
            x = (float) (x * (wheelRadius / radius));
            y = (float) (y * (wheelRadius / radius));
        }

        currentPoint.x = x + centerX;
        currentPoint.y = y + centerY;

        selector.setCurrentPoint(currentPoint);
    }

    @Override
    public void addColorListener(OnColorChangedListener listener) {
        colorBroadcaster.addColorListener(listener);
    }

    @Override
    public int getColor() {
        return colorBroadcaster.getColor();
    }

    /**
     * Forces a square view whose side is the smaller of the two offered sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    /**
     * The radius is half the smaller inner side minus selectorRadius. For 300px with no padding
     * and selectorRadius 27 that gives 123. A negative radius returns early, leaving the previous
     * center and radius. The closing setColor call dispatches with fromUser false.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        w -= getPaddingLeft() + getPaddingRight();
        h -= getPaddingTop() + getPaddingBottom();

        // Calculate the radius
        wheelRadius = Math.min(w, h)
                * (float) 0.5 - selectorRadius;
        if (wheelRadius < 0) {
            return;
        }
        centerX = w * (float) 0.5;
        centerY = h * (float) 0.5;

        // Load current color
        setColor(currentColor, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchThrottle.dispatchEvent(event);
                return true;
            // Up skips the throttle, so the final position always produces a color even within
            // 16ms of the last move. Returning true keeps the gesture coming to this view.
            case MotionEvent.ACTION_UP:
                update(event);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * When true, drags only move the selector. A color is sent on touch up only, and setColor
     * sends nothing.
     */
    public void setOnlyUpdateOnTouchEventUp(boolean update) {
        this.onlyUpdateOnTouchUp = update;
    }

    @Override
    public void update(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Sent as shouldPropagate: listeners see false during a drag and true at the end.
        boolean isTouchUp = event.getActionMasked() == MotionEvent.ACTION_UP;

        if (!onlyUpdateOnTouchUp || isTouchUp)
            colorBroadcaster.dispatchColor(colorAt(x, y), true, isTouchUp);
        moveSelector(x, y);
    }

    @Override
    public void removeColorListener(OnColorChangedListener listener) {
        colorBroadcaster.removeColorListener(listener);
    }

    /**
     * Brightness is dropped when placing the selector, but the full color is stored and
     * dispatched. animate is passed on as shouldPropagate.
     */
    public void setColor(int color, boolean animate) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float radius = hsv[1] * wheelRadius;
        float theta = (float) (hsv[0] / 180f * Math.PI);
        moveSelector(
                (float) (radius * Math.cos(theta) + centerX),
                (float) (-radius * Math.sin(theta) + centerY)
        );
        currentColor = color;
        if (!onlyUpdateOnTouchUp)
            colorBroadcaster.dispatchColor(color, false, animate);
    }

    public ColorWheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float density = getResources().getDisplayMetrics().density;
        selectorRadius = 9f * density;

        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorWheelPalette palette = new ColorWheelPalette(context);
        // Padding the palette by selectorRadius keeps the painted wheel matching wheelRadius. The
        // selector is added second so it draws above the palette.
        palette.setPadding((int) selectorRadius, (int) selectorRadius, (int) selectorRadius,
                (int) selectorRadius);
        addView(palette, params);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        selector = new ColorWheelSelector(context);
        selector.setSelectorRadiusPx(selectorRadius);
        addView(selector, params);
    }
}
