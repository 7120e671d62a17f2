package com.tool.newfile5.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.View;

/**
 * The wheel behind ColorWheelView: hue around the circle, saturation from white at the center to
 * full at the rim, inside the view's padding. Hue 0 (red) sits right of center and grows
 * counterclockwise, as ColorWheelView reads it.
 */
public class ColorWheelPalette extends View {

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheelPalette(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) * 0.5f;
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width * 0.5f;
        float centerY = getPaddingTop() + height * 0.5f;

        // SweepGradient runs clockwise on screen, so the hues are listed from 360 down to 0.
        int[] hues = new int[7];
        float[] hsv = {0f, 1f, 1f};
        for (int i = 0; i < hues.length; i++) {
            hsv[0] = 360f - i * 60f;
            hues[i] = Color.HSVToColor(hsv);
        }
        Shader sweep = new SweepGradient(centerX, centerY, hues, null);
        Shader saturation = new RadialGradient(centerX, centerY, radius,
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        huePaint.setShader(new ComposeShader(sweep, saturation, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(centerX, centerY, radius, huePaint);
    }
}
