/*
 * Draws a solid disc over the ImageView content, with an optional thin outline. Colors and the
 * outline switch come from XML attributes at construction. onDraw paints the disc with fillColor
 * on each pass, and setRingColor changes that color and forces a redraw.
 */
package com.tool.newfile5.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.tool.newfile5.R;

/**
 * describe 自定义实心圆圈view
 **/

public class RingView extends ImageView {

	private int viewWidth, viewHeight;
	private Paint paint;
	private int ringWidth;
	private int borderWidth = SizeUtils.dp2px(1f);
	private int fillColor;
	private boolean filled = false;
	private int defaultFillColor;
	private int strokeColor;
	private boolean showStroke;

	public RingView(Context context) {
		this(context, null);
	}

	public RingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Rounds to the nearest pixel: 8dp at density 2.75 gives 22 + 0.5, which truncates to 22.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Without attributes, fillColor stays 0, which is a fully transparent color, and no
		// outline is drawn.
		if (attrs != null) {
			final TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.RingView);
			fillColor = b.getColor(R.styleable.RingView_ring_fillColor, Color.BLUE);
			showStroke = b.getBoolean(R.styleable.RingView_ring_showStroke, false);
			strokeColor = b.getColor(R.styleable.RingView_ring_strokeColor, Color.WHITE);
			b.recycle();
		}
		defaultFillColor = Color.parseColor("#7AEFDF");

		ringWidth = dpToPx(context, 8);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the width sets the size. Because center + (radius - center) equals radius, a
		// 60px-wide view gets a disc of radius 30 centered at (30, 30), whatever its height.
		int radius = getWidth() / 2;
		int center = ringWidth / 2;
		int pointRadius = ringWidth / 2;
		paint.setStrokeWidth(ringWidth);
		paint.setAntiAlias(true);
		if (filled) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(defaultFillColor);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
		}
		RectF oval = new RectF(ringWidth / 2, ringWidth / 2, getWidth() - ringWidth / 2, getHeight() - ringWidth / 2);
		canvas.drawCircle(center + (radius - center), center + (radius - center), radius, paint);

		if (showStroke) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(borderWidth);
			// 画圆
			paint.setStyle(Paint.Style.STROKE);
			// The stroke straddles its path, so it is inset by borderWidth to stay inside the
			// view. With a 3px border the path radius is radius - 3, and the outer edge reaches
			// radius - 1.5.
			canvas.drawCircle(radius, radius, radius - borderWidth, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * Clears filled so onDraw takes the fillColor branch, then invalidates to repaint with the new
	 * color.
	 */
	public void setRingColor(int parseColor) {
		filled = false;
		fillColor = parseColor;
		invalidate();
	}
}
