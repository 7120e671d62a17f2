/*
 * Scrolls a single-line TextView endlessly inside a HorizontalScrollView by animating its
 * translation. The constructor reads styled attributes, then initViews builds the TextView from
 * them. startAnimation, called on attach and on every size change, replaces any running
 * ObjectAnimator with a new one from createAnimator and repeats it forever at a linear rate.
 * Detaching cancels and drops the animator.
 */
package com.tool.newfile5.widget.marquee;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.lhzgytd.gard.R;

public class HorizontalMarqueeView extends HorizontalScrollView {
    private int textColor;
    private int textSize;
    private int textBackgroundColor;
    private int viewBackgroundColor;
    private boolean leftToRight;
    private boolean rightToLeft;
    private boolean bottomToTop;
    private boolean topToBottom;
    private String text;
    private TextView marqueeText;
    /**
     * Held in milliseconds; both the XML attribute and setAnimDuration take whole seconds and
     * multiply by 1000, so 8 gives 8000.
     */
    private int animDuration;
    private ObjectAnimator runningAnimator;

    public HorizontalMarqueeView(Context context) {
        this(context, null);
    }

    public HorizontalMarqueeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HorizontalMarqueeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Values not set in XML fall back to the def_horizonta_marquee_view_layout style, which is
        // why unset fields can still be filled by the loop below.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, com.tool.newfile5.R.styleable.HorizontaMarqueeView, defStyleAttr, R.style.def_horizonta_marquee_view_layout);
        int indexCount = attributes.getIndexCount();
        // The loop visits only attributes set in XML or the default style. Unset fields keep Java
        // defaults: false, 0 or null.
        for (int i = 0; i < indexCount; i++) {
            int index = attributes.getIndex(i);
            if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_animDuration) {
                this.animDuration = attributes.getInteger(index, 0) * 1000;
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_bottomToTop) {
                this.bottomToTop = attributes.getBoolean(index, false);
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_rightToLeft) {
                this.rightToLeft = attributes.getBoolean(index, false);
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_leftToRight) {
                this.leftToRight = attributes.getBoolean(index, true);
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_topToBottom) {
                this.topToBottom = attributes.getBoolean(index, false);
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_text) {
                this.text = attributes.getString(index);
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_textSize) {
                this.textSize = attributes.getInteger(index, 0);
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_textColor) {
                this.textColor = attributes.getColor(index, 0);
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_textBackgroundColor) {
                this.textBackgroundColor = attributes.getColor(index, Color.WHITE);
            } else if (index == com.tool.newfile5.R.styleable.HorizontaMarqueeView_hmv_viewBackgroundColor) {
                this.viewBackgroundColor = attributes.getColor(index, Color.WHITE);
            }
        }
        attributes.recycle();
        initViews();
    }

    /**
     * Only the first true flag counts, checked in the order leftToRight, rightToLeft, topToBottom,
     * bottomToTop. Horizontal runs start fully off one edge and end off the other: a 300px text in
     * a 1000px view goes from -300 to 1000 when moving left to right. It returns null when no flag
     * is set.
     */
    private ObjectAnimator createAnimator() {
        ObjectAnimator objectAnimator = null;
        if (this.leftToRight) {
            objectAnimator = ObjectAnimator.ofFloat(this.marqueeText, "translationX", new float[]{(float) (-this.marqueeText.getMeasuredWidth()), (float) getWidth()});
        } else if (this.rightToLeft) {
            objectAnimator = ObjectAnimator.ofFloat(this.marqueeText, "translationX", new float[]{(float) getWidth(), (float) (-this.marqueeText.getMeasuredWidth())});
        } else if (this.topToBottom) {
            objectAnimator = ObjectAnimator.ofFloat(this.marqueeText, "translationY", new float[]{(float) (-getHeight()), (float) (this.marqueeText.getMeasuredHeight() + getHeight())});
        } else if (this.bottomToTop) {
            objectAnimator = ObjectAnimator.ofFloat(this.marqueeText, "translationY", new float[]{(float) (getHeight() + this.marqueeText.getMeasuredHeight()), (float) (-getHeight())});
        }
        return objectAnimator;
    }

    private void initViews() {
        setHorizontalScrollBarEnabled(false);
        this.marqueeText = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Size, color and text come from fields the constructor's attribute loop has already
        // filled, so initViews must run after that loop.
        this.marqueeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSize);
        this.marqueeText.setTextColor(this.textColor);
        this.marqueeText.setText(this.text);
        this.marqueeText.setMaxLines(1);
        this.marqueeText.setBackgroundColor(this.textBackgroundColor);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.marqueeText.setLayoutParams(layoutParams);
        addView(this.marqueeText);
        setBackgroundColor(this.viewBackgroundColor);
        // Consuming every touch keeps the HorizontalScrollView from scrolling the text by hand.
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startAnimation();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    protected void onDetachedFromWindow() {
        if (this.runningAnimator != null) {
            this.runningAnimator.cancel();
            this.runningAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only stores the value; the new duration applies the next time startAnimation runs, for
     * example on a size change.
     */
    public void setAnimDuration(int seconds) {
        this.animDuration = seconds * 1000;
    }

    /**
     * Changing the text does not rebuild the animator, so the travel distance keeps the old
     * measured width until the next startAnimation.
     */
    public void setMarqueeTv(String str) {
        if (this.marqueeText != null) {
            this.marqueeText.setText(str);
        }
    }

    public void startAnimation() {
        // Before layout the width or height is 0 and the translation bounds would mean nothing, so
        // nothing starts; onSizeChanged tries again once the view has a size.
        if (getWidth() != 0 && getHeight() != 0) {
            // Cancelling first means only one animator drives the TextView when attach and a size
            // change both fire.
            if (this.runningAnimator != null) {
                this.runningAnimator.cancel();
            }
            this.runningAnimator = createAnimator();
            this.runningAnimator.setDuration((long) this.animDuration);
            this.runningAnimator.setInterpolator(new LinearInterpolator());
            this.runningAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.runningAnimator.start();
        }
    }
}
