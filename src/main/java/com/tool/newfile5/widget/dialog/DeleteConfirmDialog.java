/*
 * Shows a centered confirmation dialog, as wide as the screen, whose title and tips text come from
 * the constructor. onCreate sets up the window, inflates the data-bound layout, fills in the texts
 * and sends every click to onClick, which calls ConfirmListener.onConfirm only for the tv_right
 * view.
 */
package com.tool.newfile5.widget.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.DialogDeleteConfirmBinding;

public class DeleteConfirmDialog extends Dialog {
    private final Context context;
    private DialogDeleteConfirmBinding binding;
    private ConfirmListener listener;
    String title;
    String tips;

    public DeleteConfirmDialog(@NonNull Context context, String title, String tips, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.tips = tips;
        this.listener = listener;
    }

    private void bindContent() {
        // A null or empty title or tips leaves the layout's own text in place rather than blanking
        // it.
        if (!TextUtils.isEmpty(title)) binding.tvTitle.setText(title);
        if (!TextUtils.isEmpty(tips)) binding.tvTips.setText(tips);
    }

    public void onClick(View view) {
        // Dismisses before notifying, so any click closes the dialog whether or not it confirms; a
        // null listener only closes it.
        dismiss();
        if (view.getId() == R.id.tv_right && listener != null) {
            listener.onConfirm();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.CENTER);
        SizeUtils.dp2px(12);
        window.getDecorView().setPadding(0,0,0,0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // requestFeature has to come before setContentView below, so this order must stay.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams params = window.getAttributes();
        // The width is forced to the screen width; the transparent background and zero decor
        // padding leave the visible look to the inflated layout.
        params.width = ScreenUtils.getScreenWidth();
        window.setAttributes(params);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_delete_confirm, null, false);
        setContentView(binding.getRoot());
        bindContent();
        binding.setOnClickListener(this::onClick);
    }
}
