/*
 * A TextView that makes text look heavier without a bold typeface: before each draw it switches
 * the text paint to fill-and-stroke, using a stroke width from the mbtv_strokeWidth attribute that
 * defaults to 1.0.
 */
package com.tool.newfile5.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tool.newfile5.R;

public class MediumBoldTextView extends TextView {
    float strokeWidth;

    public MediumBoldTextView(Context context) {
        this(context, null);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyleAttr, 0);
        strokeWidth = typedArray.getFloat(R.styleable.MediumBoldTextView_mbtv_strokeWidth, 1.0F);
        // The TypedArray must be recycled once the value has been read.
        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint tp = getPaint();
        // Set on every draw pass, just before super.onDraw renders the text with this same paint.
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}
