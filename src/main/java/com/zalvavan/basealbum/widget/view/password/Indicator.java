/*
 * Shows a row of Dot views, one per password character, filled left to right as characters are
 * entered and cleared right to left. setPasswordLength must run first, since it builds the dots
 * array that the other methods index.
 */
package com.zalvavan.basealbum.widget.view.password;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.zalvavan.basealbum.R;

public class Indicator extends LinearLayout {

    private Dot[] dots;
    /**
     * Number of filled dots; dots below this index are selected and the rest are not.
     */
    private int selectedCount = 0;

    public Indicator(Context context) { super(context); }

    public Indicator(Context context,
                     AttributeSet attr) {
        super(context, attr);
    }

    public void selectNext() {
        if (selectedCount == dots.length) {
            return;
        }
        // Fills the dot at the current count, then increments: with 4 dots and count 3 this fills
        // dots[3], and at count 4 further calls are ignored.
        dots[selectedCount++].setSelected(true);
    }

    public void delete() {
        if (selectedCount == 0) {
            return;
        }
        // The pre-decrement clears the last filled dot: count 2 deselects dots[1].
        dots[--selectedCount].setSelected(false);
    }

    public void setPasswordLength(int length) {
        removeAllViews();
        selectedCount = 0;
        dots = new Dot[length];
        for (int i = 0; i < length; i++) {
            Dot dot = new Dot(getContext());
            dot.setBackgroundResource(R.drawable.indicator_background);
            LayoutParams params = new LayoutParams(SizeUtils.dp2px(16), SizeUtils.dp2px(16));
            params.setMargins(20,10,20,10);
            addView(dot, params);
            dots[i] = dot;
        }
    }

    public void clearSelection() {
        selectedCount = 0;
        for (int i = 0; i < dots.length; i++) {
            dots[i].setSelected(false);
        }
    }
}
