/*
 * A centered confirmation dialog whose layout is inflated through data binding in onCreate. An
 * optional title replaces the layout's text. Clicks reach onClick, where the confirm view fires
 * the listener. Every click, on whichever view, then dismisses the dialog. The binding field stays
 * null until onCreate, so setupTitle only works after it has run.
 */
package com.zalvavan.basealbum.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.zalvavan.basealbum.R;
import com.zalvavan.basealbum.databinding.VbalLayoutCustomDialogBinding;

public class CustomDialog extends Dialog implements DialogInterface.OnDismissListener {
    private final Context context;
    private VbalLayoutCustomDialogBinding binding;
    private CustomConfirmListener listener;
    private String title;

    public CustomDialog(@NonNull Context context, CustomConfirmListener listener) {
        // Passes an empty title, which setupTitle treats as "keep the layout's own title".
        this(context, "", listener);
    }

    public CustomDialog(@NonNull Context context, String title, CustomConfirmListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.listener = listener;
    }


    /**
     * 设置标题
     */
    private void setupTitle() {
        // A null or empty title leaves the layout text untouched.
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        // A null listener is allowed, and the click then only closes the dialog. The listener runs
        // before dismiss.
        if (v.getId() == R.id.tv_confirm) {
            //确认
            if (listener != null) {
                listener.onConfirm();
            }
        }
        //关闭窗口
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.CENTER);//居中显示
        int dp12 = SizeUtils.dp2px(12);
        //去掉内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must come before any content is set, which is why it precedes
        // setContentView below. Android throws if the feature is requested after content exists.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attr = window.getAttributes();
        window.setAttributes(attr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vbal_layout_custom_dialog, null, false);
        setContentView(binding.getRoot());
        // Hands onClick to the binding as its click-listener variable. onClick then tells the
        // views apart by id.
        binding.setOnClickListener(this::onClick);
        setOnDismissListener(this);
        //设置标题
        setupTitle();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * 点击确认按钮
     */
    public interface CustomConfirmListener {
        void onConfirm();
    }
}
