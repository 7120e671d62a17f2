/*
 * Centered confirm dialog, 60dp narrower than the screen, whose title the caller may replace. The
 * confirm view calls OnConfirmListener.onConfirm. Every click, confirm or not, then closes the
 * dialog.
 */
package com.tool.newfile5.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.tool.newfile5.databinding.LayoutCustomDialogBinding;

public class TitledConfirmDialog extends Dialog implements DialogInterface.OnDismissListener {
    private final Context context;

    private LayoutCustomDialogBinding binding;
    private OnConfirmListener confirmListener;

    private String title;

    public TitledConfirmDialog(@NonNull Context context, OnConfirmListener confirmListener) {
        // An empty title keeps the layout's own title text.
        this(context, "", confirmListener);
    }

    public TitledConfirmDialog(@NonNull Context context, String title, OnConfirmListener confirmListener) {
        super(context);
        this.context = context;
        this.title = title;

        this.confirmListener = confirmListener;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both leave the layout's default title.
     */
    private void updateTitle() {
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
    }

    /**
     * Any view other than tv_confirm acts as cancel and dismisses without a callback. On confirm,
     * the callback runs before dismiss.
     */
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup precedes setContentView because requestFeature must come before content is
        // set.
        Window dialogWindow = this.getWindow();

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.setGravity(Gravity.CENTER);//居中显示
        SizeUtils.dp2px(12);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换窗体原来的背景，就看不到边距了
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // On a 1080px-wide screen at density 3 this is 1080 - 180 = 900px, leaving a 30dp margin
        // each side with center gravity.
        lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60);
        dialogWindow.setAttributes(lp);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_custom_dialog, null, false);
        setContentView(binding.getRoot());
        binding.setOnClickListener(this::onViewClick);
        setOnDismissListener(this);

        // Runs after inflation because binding is null before it.
        updateTitle();
    }

    /**
     * Runs on every dismissal and does nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
