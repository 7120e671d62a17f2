/*
 * Centered dialog with a text field prefilled with initialText, used to ask for a file name.
 * Confirming trims the text, rejects empty input with a toast and otherwise passes it to the
 * OnInputListener before closing. Any other click closes the dialog without calling the listener.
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

import com.blankj.utilcode.util.SizeUtils;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.LayoutInputDialogBinding;
import com.viterbi.common.utils.ToastUtils;

public class InputDialog extends Dialog implements DialogInterface.OnDismissListener {
    private final Context context;

    private LayoutInputDialogBinding binding;
    private OnInputListener inputListener;

    String initialText;

    public InputDialog(@NonNull Context context, String initialText, OnInputListener confirmListener) {
        super(context);
        this.context = context;
        this.initialText = initialText;

        this.inputListener = confirmListener;
    }

    /**
     * Requesting focus, together with SOFT_INPUT_STATE_VISIBLE set in onCreate, opens the keyboard
     * on the field ready for editing.
     */
    private void fillText() {
        binding.etContent.setText(initialText);
        binding.etContent.requestFocus();
    }

    /**
     * Input "  a.txt " is handed on as "a.txt". Input of only spaces trims to empty, shows the
     * toast and returns before dismiss, so the dialog stays open for another try.
     */
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            String input = binding.etContent.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showShort("请输入文件名");
                return;
            }

            if (inputListener != null) {
                inputListener.onInput(input);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();

        // Unlike the sibling dialogs, this asks for the keyboard to be shown. ADJUST_RESIZE
        // shrinks the window so the field stays above the keyboard.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.setGravity(Gravity.CENTER);//居中显示
        SizeUtils.dp2px(12);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换窗体原来的背景，就看不到边距了
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // No size is changed here; the attributes are written back as read.
        dialogWindow.setAttributes(lp);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_input_dialog, null, false);
        setContentView(binding.getRoot());
        binding.setOnClickListener(this::onViewClick);
        setOnDismissListener(this);

        // Must follow inflation because binding is null until then.
        fillText();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public interface OnInputListener {
        void onInput(String inputText);
    }
}
