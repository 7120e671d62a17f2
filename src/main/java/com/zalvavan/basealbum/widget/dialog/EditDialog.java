/*
 * A centered text-input dialog. onCreate inflates the layout, applies an optional title, hint and
 * starting text, and routes clicks to onClick. On the confirm view the trimmed input goes to the
 * listener, or a short toast asks for input when the input is blank. Any click, including a blank
 * confirm, closes the dialog afterwards.
 */
package com.zalvavan.basealbum.widget.dialog;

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
import com.zalvavan.basealbum.R;
import com.zalvavan.basealbum.databinding.VbalDialogEditBinding;
import com.viterbi.common.utils.ToastUtils;

/**
 * 编辑弹窗
 */
public class EditDialog extends Dialog {
    private final Context context;
    private VbalDialogEditBinding binding;
    private String title;
    private String hint;
    private String content;
    private EditConfirmListener listener;

    public EditDialog(@NonNull Context context, String title, String hint, String content, EditConfirmListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Each value is applied only when non-empty, so null or "" keeps whatever the layout defines.
     */
    private void fillViews() {
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            binding.etContent.setHint(hint);
        }
        if (!TextUtils.isEmpty(content)) {
            binding.etContent.setText(content);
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
        attr.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40);
        window.setAttributes(attr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vbal_dialog_edit, null, false);
        setContentView(binding.getRoot());
        fillViews();
        binding.setOnClickListener(this::onClick);
    }

    /**
     * 按钮点击
     */
    public void onClick(View v) {
        // Dismissal follows this branch whatever its outcome, so the dialog also closes after the
        // empty-input toast.
        if (v.getId() == R.id.tv_confirm) {
            //确定
            String content = binding.etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请输入内容");
            } else if (null != listener) {
                listener.onConfirm(content);
            }
        }
        //关闭窗口
        dismiss();
    }

    //编辑确认监听
    public interface EditConfirmListener {
        /**
         * Called only with non-empty, trimmed text.
         */
        void onConfirm(String content);
    }

}
