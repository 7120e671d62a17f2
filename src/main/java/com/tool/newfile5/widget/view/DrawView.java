/*
 * A freehand drawing view: touch strokes become round, smoothed quadratic curves painted onto an
 * offscreen bitmap, and each draw pass copies that bitmap to the screen. onMeasure creates the
 * bitmap and its canvas at the measured size, and setmBitmap can replace both, so one of them must
 * run before any touch stroke is drawn. A down event starts a path, each move extends it and
 * paints the whole current path onto the bitmap canvas, and an up event clears the path, so
 * finished strokes live only in the bitmap. The color and size setters change the shared paint in
 * place.
 */
package com.tool.newfile5.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class DrawView extends View {
    protected int width; // canvas宽度
    protected int height; // canvas高度
    protected Canvas canvas = null;
    protected Bitmap bitmap; // 画布bitmap
    protected Paint paint = null; // 画笔
    protected Context context; // 上下文环境
    /**
     * Filled into every newly created bitmap in onMeasure; this default has zero alpha, so the
     * bitmap starts transparent.
     */
    protected int backgroundColor = 0x00000000; // 背景色
    protected int paintColor; // 画笔颜色
    protected int paintSize; // 画笔大小
    /**
     * Previous touch point, used as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;
    /**
     * Holds only the stroke in progress; it is reset on both down and up.
     */
    private Path path;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Both defaults must be set before initPaint, which copies them into the paint.
        this.paintColor = 0xffffe437;
        this.paintSize = 100;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint(Paint.DITHER_FLAG); // 初始化画笔
        paint.setStyle(Paint.Style.STROKE); // 填充模式，描边还是填充
        paint.setStrokeWidth(paintSize); // 笔触宽度
        paint.setColor(paintColor); // 笔触颜色
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStrokeJoin(Paint.Join.ROUND); // 图像样式
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置笔触的形状
        path = new Path();
    }

    /**
     * Uses the previous point as control point and the midpoint to the new point as end point, so
     * consecutive segments join smoothly; e.g. last (10,10) and event (20,30) give
     * quadTo(10,10,15,20) and last becomes (20,30).
     */
    private void drawSmoothSegment(float eventX, float eventY) {
        final float dx = Math.abs(eventX - lastX);
        final float dy = Math.abs(eventY - lastY);
        if (dx > 0 || dy > 0) {
            path.quadTo(lastX, lastY, (eventX + lastX) / 2, (eventY + lastY) / 2);
            lastX = eventX;
            lastY = eventY;
        } else if (dx == 0 || dy == 0) {
            path.quadTo(lastX, lastY, (eventX + 1 + lastX) / 2, (eventY + 1 + lastY) / 2);
            lastX = eventX + 1;
            lastY = eventY + 1;
        }
        // Repaints the whole stroke so far onto the bitmap, so earlier segments are painted again
        // on each move.
        canvas.drawPath(path, paint);
    }

    private void startStroke(float x, float y) {
        // Clearing here keeps the previous stroke's segments from being painted again.
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * The coordinates are unused; the finished stroke is already in the bitmap.
     */
    private void endStroke(float x, float y) {
        path.reset();
    }

    public Bitmap getmBitmap() {
        return bitmap;
    }

    /**
     * New strokes paint into the given bitmap, which Canvas requires to be mutable; a later
     * onMeasure at a different size replaces it with a copy.
     */
    public void setmBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws at the origin without a paint.
        canvas.drawBitmap(this.bitmap, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the measure mode, so the view takes all the space it is
        // offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The bitmap and canvas are replaced only when the measured size changes to a non-empty
        // size; earlier strokes are copied onto the new bitmap.
        if (width > 0 && height > 0 && (bitmap == null
                || bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Bitmap oldBitmap = bitmap;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap); // 以测量到的尺寸创建绘图画布
            canvas.drawColor(backgroundColor); // 设置背景颜色
            if (oldBitmap != null) {
                // Copied at the origin without scaling: shrinking crops old strokes, and growing
                // leaves the new area in the background color.
                canvas.drawBitmap(oldBitmap, 0, 0, null);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                drawSmoothSegment(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke(x, y);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Later color and size setters modify the new paint, and the paintColor and paintSize fields
     * are not updated from it.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        this.paint.setColor(paintColor);
    }

    public void setPaintSize(int paintSize) {
        this.paintSize = paintSize;
        this.paint.setStrokeWidth(paintSize);
    }
}
