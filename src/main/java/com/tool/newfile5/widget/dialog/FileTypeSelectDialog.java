/*
 * Bottom-anchored, screen-wide dialog that passes any click from its layout to an
 * OnTypeSelectListener and then closes. The dialog does not interpret the click. It hands over the
 * clicked View, and the caller tells options apart by its id. onCreate sets up the window,
 * inflates the layout and wires clicks before setupViews runs.
 */
package com.tool.newfile5.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.LayoutFileTypeSelectBinding;

public class FileTypeSelectDialog extends Dialog implements DialogInterface.OnDismissListener {
    private final Context context;

    private LayoutFileTypeSelectBinding binding;
    private OnTypeSelectListener selectListener;

    private String title;

    /**
     * Delegates with an empty title.
     */
    public FileTypeSelectDialog(@NonNull Context context, OnTypeSelectListener confirmListener) {
        this(context, "", confirmListener);
    }

    public FileTypeSelectDialog(@NonNull Context context, String title, OnTypeSelectListener confirmListener) {
        super(context);
        this.context = context;
        this.title = title;

        this.selectListener = confirmListener;
    }

    private void setupViews() {

    }

    /**
     * Every click closes the dialog, even with no listener set. The listener runs first, while the
     * dialog is still showing.
     */
    public void onViewClick(View view) {
        view.getId();
        if (selectListener != null) {
            selectListener.onClick(view);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window settings precede setContentView because requestFeature must be called before
        // content is set.
        Window dialogWindow = this.getWindow();

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.setGravity(Gravity.BOTTOM);
        SizeUtils.dp2px(12);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换窗体原来的背景，就看不到边距了
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Full screen width with bottom gravity makes it span the screen along the bottom edge.
        lp.width = ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_file_type_select, null, false);
        setContentView(binding.getRoot());
        binding.setOnClickListener(this::onViewClick);
        setOnDismissListener(this);

        setupViews();
    }

    /**
     * Runs on every dismissal, including back press, and does nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Receives the clicked View, so callers choose by its id.
     */
    public interface OnTypeSelectListener {
        void onClick(View view);
    }
}
