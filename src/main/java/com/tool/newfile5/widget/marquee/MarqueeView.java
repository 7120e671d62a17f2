/*
 * Draws one text string on a transparent SurfaceView and moves it sideways from a background
 * thread. setupText prepares the text and paint and sets startX. A MarqueeThread starts once text
 * is set and the surface exists, either from setText or from surfaceChanged. Each time the text
 * leaves the view, a message goes to the main-thread handler, which resets the thread's x to
 * startX and calls OnMarqueeListener.onCycleEnd.
 */
package com.tool.newfile5.widget.marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.tool.newfile5.R;

public class MarqueeView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private boolean repeat;
    private float textSize = 100;
    private float strokeWidth = 1;
    private int textColor = Color.RED;
    private TextPaint paint;
    private int textWidth = 0;
    private int textHeight = 0;
    private int shadowColor = Color.BLACK;
    public int startX = 0;
    public int spacing = 5;
    private int backgroundColor = 0;
    private String text;
    private int speed;
    private int scrollMode;
    private int direction;
    private MarqueeThread marqueeThread;
    /**
     * Set by the SurfaceHolder callbacks; setText starts a thread only while this is true, and
     * otherwise surfaceChanged starts one later if text exists.
     */
    private boolean surfaceReady;
    public Context context;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs, defStyle);
    }
    private void readAttributes(AttributeSet attrs, int defStyle) {
        // The defaults are a 48px size, speed 20 and opaque red background.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeView, defStyle, 0);
        textColor = array.getColor(R.styleable.MarqueeView_mv_textColor, Color.RED);
        textSize = array.getDimension(R.styleable.MarqueeView_mv_textSize, 48);
        strokeWidth = array.getFloat(R.styleable.MarqueeView_mv_strokeWidth, 0);
        repeat = array.getBoolean(R.styleable.MarqueeView_mv_repeat, false);
        scrollMode = array.getInt(R.styleable.MarqueeView_mv_scrollMode, 0);
        direction = array.getInt(R.styleable.MarqueeView_mv_direction, 0);
        speed = array.getInt(R.styleable.MarqueeView_mv_speed, 20);//默认速度
        backgroundColor = array.getColor(R.styleable.MarqueeView_mv_backgroundColor, 0xFFFF0000);

        array.recycle();
        holder = getHolder();
        holder.addCallback(this);
        paint = new TextPaint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        // 设置SurfaceView 画布使用透明
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setBackgroundColor(backgroundColor);
    }
    OnMarqueeListener listener;

    /**
     * Only stores the color; it reaches the view the next time setupText runs.
     */
    public void setBackground(int color){
        backgroundColor = color;
    }

    public void setOnMargueeListener(OnMarqueeListener listener){
        this.listener = listener;
    }

    public void setSpeed(int speed){
        this.speed = speed;
    }

    public void setText(String text){
        // Null or empty text is ignored, so the current text keeps scrolling.
        if (TextUtils.isEmpty(text)){
            return;
        }
        setupText(text);
        // A thread starts only if none exists; a running thread keeps going and draws from the
        // shared text field and paint.
        if (null == marqueeThread && surfaceReady){
            marqueeThread = new MarqueeThread();
            marqueeThread.start();
        }
    }
    /**
     * Color and size are copied into the paint only by setupText, so these setters take effect at
     * the next setText.
     */
    public void setTextColor(int color){
        this.textColor = color;
    }

    public void setTextSize(float size){
        this.textSize = size;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // quit waits for the old thread to end before a new one is created.
        if (null != marqueeThread){
            marqueeThread.quit();
        }
        if (null != text){
            marqueeThread = new MarqueeThread();
            marqueeThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (null != marqueeThread){
            marqueeThread.quit();
        }
    }

    /**
     * Draws the text at x about every 16 ms and moves it speed / 10 px a frame: right to left
     * when direction is 0, else left to right. When the text has left the view it sends message
     * 100 once, and stops unless repeat; the handler puts x back to startX.
     */
    class MarqueeThread extends Thread {
        /**
         * Volatile because quit writes it from the main thread while run reads it.
         */
        volatile boolean running = true;
        /**
         * resetScroll writes x from the main thread, hence volatile.
         */
        volatile float x = startX;
        private boolean cycleEnded;

        @Override
        public void run() {
            while (running) {
                Canvas canvas = holder.lockCanvas();
                if (null != canvas) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // The baseline (height - ascent - descent) / 2 centers the glyphs vertically:
                    // height 100, ascent -40 and descent 10 give (100 + 40 - 10) / 2 = 65.
                    canvas.drawText(text, x, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
                    holder.unlockCanvasAndPost(canvas);
                    // With direction 0 and speed 20 the text moves 2px left per frame, and a
                    // 300px-wide text has left the view once x is below -300.
                    boolean left = direction == 0 ? x + textWidth < 0 : x > getWidth();
                    if (!left) {
                        cycleEnded = false;
                        x += direction == 0 ? -speed / 10f : speed / 10f;
                    } else if (!cycleEnded) {
                        cycleEnded = true;
                        running = repeat;
                        handler.sendEmptyMessage(100);
                    }
                }
                try {
                    // The interrupt from quit wakes this sleep, and run then returns.
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /**
         * Called from the surface callbacks on the main thread; join blocks until run has
         * returned, so no frame is drawn after the surface is gone.
         */
        void quit() {
            running = false;
            interrupt();
            try {
                join();
            } catch (InterruptedException ignored) {
            }
        }
    }
    /**
     * Built with the Looper of the thread that creates the view, so resetScroll and onCycleEnd run
     * there and not on MarqueeThread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (msg.what == 100){
                resetScroll();
                if (null != listener) {
                    listener.onCycleEnd();

                }

            }
        }
    };

    /**
     * Does nothing without a thread; a new thread begins at startX anyway.
     */
    public void resetScroll() {
        if (null != marqueeThread){
            marqueeThread.x = startX;
        }
    }

    protected void setupText(String text) {
        this.text = text;
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setFakeBoldText(true);
        textWidth = (int) paint.measureText(this.text);
        textHeight = (int) paint.getFontMetrics().bottom;
        // In scroll mode 0 the text starts at the left edge; otherwise it starts at the display
        // width minus horizontal padding, so a 1080px display with 16px padding on each side gives
        // 1048, and the text enters from the right.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width =  wm.getDefaultDisplay().getWidth();
        if (scrollMode == 0) {
            startX = 0;
        } else {
            startX = width - getPaddingLeft() - getPaddingRight();
        }
        this.setBackgroundColor(backgroundColor);
    }

    public interface OnMarqueeListener{
        void onCycleEnd();
    }
}
