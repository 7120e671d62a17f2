/*
 * Bottom-anchored, screen-wide dialog that shows a transfer record's name and phone number, with
 * close and copy-number actions. onCreate sets up the window, inflates the data-bound layout,
 * fills it through bindRecord and routes clicks to onViewClick. The clipboard manager is fetched
 * in bindRecord, so copying relies on onCreate having run.
 */
package com.tool.newfile5.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.tool.newfile5.databinding.DialogContactsInfoBinding;
import com.vbft.filetransmission.entitys.TransmissionRecordEntity;
import com.viterbi.common.utils.ToastUtils;

public class ContactsInfoDialog extends Dialog {
    ClipboardManager clipboardManager;
    private final Context context;

    private DialogContactsInfoBinding binding;

    TransmissionRecordEntity entity;

    public ContactsInfoDialog(@NonNull Context context, TransmissionRecordEntity entity) {
        super(context);
        this.context = context;

        this.entity = entity;
    }

    /**
     * Runs once from onCreate after the binding exists. A null entity leaves the layout's default
     * texts in place.
     */
    private void bindRecord() {
        clipboardManager= (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (entity != null) {
            binding.portrait.setContent(entity.getName());
            binding.tvName02.setText(entity.getName());
            binding.tv02.setText(entity.getPhoneNumber());
        }
    }


    /**
     * Copy puts the phone number on the clipboard as plain text and shows a short toast, but keeps
     * the dialog open. Clicks on other ids do nothing.
     */
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.iv_copy) {
            if (entity != null) {
                ClipData mClipData = ClipData.newPlainText("label", entity.getPhoneNumber());
                clipboardManager.setPrimaryClip(mClipData);
                ToastUtils.showShort("已复制到剪切板");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup comes before setContentView because requestFeature must be called before
        // content is set.
        Window dialogWindow = this.getWindow();

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.setGravity(Gravity.BOTTOM);
        SizeUtils.dp2px(12);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换窗体原来的背景，就看不到边距了
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Full screen width with bottom gravity makes the dialog span edge to edge at the bottom.
        lp.width = ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_contacts_info, null, false);
        setContentView(binding.getRoot());
        bindRecord();
        // Registered after bindRecord, so the clipboard manager already exists when a copy click
        // arrives.
        binding.setOnClickListener(this::onViewClick);
    }


}
