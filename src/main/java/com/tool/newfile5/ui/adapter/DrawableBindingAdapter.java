/*
 * Data-binding adapters that resize a TextView's right or top compound drawable from width and
 * height layout attributes given in dp.
 */
package com.tool.newfile5.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.blankj.utilcode.util.ConvertUtils;

public class DrawableBindingAdapter {
    // 设置 TextView 右侧 drawable 的宽（drawableR_w）和高（drawableR_h），单位 dp
    @BindingAdapter(value = {"drawableR_w", "drawableR_h"})
    public static void setDrawableRightSize(TextView textView, int width, int height) {
        // dp2px scales by screen density, so 24 dp becomes about 72 px at density 3.
        width = ConvertUtils.dp2px(width);
        height = ConvertUtils.dp2px(height);

        Drawable[] drawables = textView.getCompoundDrawables();
        // Compound drawables come in the order left, top, right, bottom, so index 2 is the right
        // one; the layout must set it, or setBounds has no object to call on.
        Drawable drawable = drawables[2];
        drawable.setBounds(0, 0, width, height);
        // setCompoundDrawables uses each drawable's bounds as they stand, which is why the bounds
        // are set first.
        textView.setCompoundDrawables(drawables[0],drawables[1],drawable,drawables[3]);
    }

    // 设置 TextView 顶部 drawable 的宽（drawableT_w）和高（drawableT_h），单位 dp
    @BindingAdapter(value = {"drawableT_w", "drawableT_h"})
    public static void setDrawableTopSize(TextView textView, int width, int height) {
        width = ConvertUtils.dp2px(width);
        height = ConvertUtils.dp2px(height);

        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable drawable = drawables[1];
        drawable.setBounds(0, 0, width, height);
        // The same four drawables are passed back so the view lays out again with the new top
        // bounds.
        textView.setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
    }
}
