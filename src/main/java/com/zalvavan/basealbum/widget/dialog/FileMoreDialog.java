/*
 * A bottom-anchored, full-width action menu for a file, built with the anim_dialog style.
 * decodeMode decides which items appear: in encrypted-space mode decode is shown and rename and
 * encrypt are hidden, and the reverse otherwise. Delete, encrypt and decode each open a
 * CustomDialog and forward to the matching FileMoreListener method only when confirmed. The menu
 * dismisses itself on every click, right after opening any confirmation.
 */
package com.zalvavan.basealbum.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zalvavan.basealbum.databinding.VbalLayoutFileMoreBinding;

public class FileMoreDialog extends Dialog implements DialogInterface.OnDismissListener {
    private final Context context;
    private VbalLayoutFileMoreBinding binding;
    private FileMoreListener listener;
    //是否在加密空间，true:是
    private boolean decodeMode;

    public FileMoreDialog(@NonNull Context context, boolean decodeMode, FileMoreListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.decodeMode = decodeMode;
        this.listener = listener;
    }

    private void showDecodeConfirm() {
        // The confirmation is its own Dialog built from the menu's context, so it stays open after
        // onClick dismisses this menu.
        CustomDialog dialog = new CustomDialog(context, "是否移出加密空间", () -> onDecodeConfirmed());
        dialog.show();
    }

    private void onDeleteConfirmed() {
        //回调
        if (listener != null) {
            listener.onDelete();
        }
    }

    /**
     * tvDelete is not touched, so the delete item keeps the layout's visibility in both modes.
     */
    private void updateMenuVisibility() {
        //重命名
        binding.tvRename.setVisibility(decodeMode ? View.GONE : View.VISIBLE);
        //加密
        binding.tvEncrypt.setVisibility(decodeMode ? View.GONE : View.VISIBLE);
        //解密
        binding.tvDecode.setVisibility(decodeMode ? View.VISIBLE : View.GONE);
    }

    private void showEncryptConfirm() {
        CustomDialog dialog = new CustomDialog(context, "是否加密文件", () -> onEncryptConfirmed());
        dialog.show();
    }

    private void showDeleteConfirm() {
        // Uses the constructor without a title, so this confirmation shows the layout's default
        // title.
        CustomDialog dialog = new CustomDialog(context, () -> onDeleteConfirmed());
        dialog.show();
    }

    private void onDecodeConfirmed() {
        //回调
        if (listener != null) {
            listener.onDecode();
        }
    }

    /**
     * 确认加密
     */
    private void onEncryptConfirmed() {
        //回调
        if (listener != null) {
            listener.onEncrypt();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.BOTTOM);//设置显示在底部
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
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vbal_layout_file_more, null, false);
        setContentView(binding.getRoot());
        binding.setOnClickListener(this::onClick);
        setOnDismissListener(this);
        //显示菜单
        updateMenuVisibility();
    }

    /**
     * 重命名
     */
    private void onRename() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * 点击
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_rename) {
            //重命名
            onRename();
        } else if (v.getId() == R.id.tv_delete) {
            //删除
            showDeleteConfirm();
        } else if (v.getId() == R.id.tv_encrypt) {
            //加密
            showEncryptConfirm();
        } else if (v.getId() == R.id.tv_decode) {
            //解密
            showDecodeConfirm();
        }
        // Runs after every branch, including clicks on views that match no id, once any
        // confirmation has been shown.
        dismiss();
    }

    /**
     * onDecode and onDelete are abstract and must be implemented. onEncrypt has an empty body, so
     * a listener that does not override it does nothing when encryption is confirmed.
     */
    public static abstract class FileMoreListener {
        /**
         * 解密
         */
        public abstract void onDecode();

        /**
         * 加密
         */
        public void onEncrypt() {

        }

        /**
         * 删除
         */
        public abstract void onDelete();
    }
}
