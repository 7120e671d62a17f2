/*
 * A centered dialog as wide as the screen, showing a title and tip text given by the caller, with
 * its layout inflated by data binding in onCreate. Every click dismisses it first. Only the view
 * with id tv_right then calls the confirm listener.
 */
package com.zalvavan.basealbum.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import com.zalvavan.basealbum.R;
import com.zalvavan.basealbum.databinding.VbalDialogDeleteConfirmBinding;

public class DeleteConfirmDialog extends Dialog {
    private final Context context;
    String title;
    String tips;
    private VbalDialogDeleteConfirmBinding binding;
    private OnConfirmListener listener;

    public DeleteConfirmDialog(@NonNull Context context, String title, String tips, OnConfirmListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.tips = tips;
        this.listener = listener;
    }

    private void setupViews() {
        // Both texts are set without an emptiness check, so null or "" replaces the layout's
        // default text with empty text.
        binding.tvTitle.setText(title);
        binding.tvTips.setText(tips);
    }

    public void onClick(View v) {
        // Dismissal is requested before the listener runs, so the dialog is already closing when
        // onConfirm starts.
        dismiss();
        if (v.getId() == R.id.tv_right) {
            if (null != listener) {
                listener.onConfirm();
            }
        }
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
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attr = window.getAttributes();
        //宽度
        attr.width = ScreenUtils.getScreenWidth();
        window.setAttributes(attr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vbal_dialog_delete_confirm, null, false);
        setContentView(binding.getRoot());
        // setupViews must follow the assignment of binding just above, or it would dereference
        // null.
        setupViews();
        binding.setOnClickListener(this::onClick);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
