/*
 * Bottom sheet of actions for one file path: rename, delete, compress or extract, encrypt, decode
 * and share. onViewClick starts the chosen action and then dismisses this sheet; most actions
 * first open a TitledConfirmDialog or InputDialog, whose callback does the work or forwards it to
 * FileMoreListener. Rename and delete change the file here before telling the listener, while
 * compress, encrypt and decode are only reported, so the listener does that work. updateButtons,
 * run at the end of onCreate, hides or relabels buttons from mode, encrypted and the file type.
 */
package com.tool.newfile5.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.type.ZipType;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.LayoutFileMoreBinding;
import com.tool.newfile5.entitys.ReceiveRecordEntity;
import com.zalvavan.basealbum.utils.VtbShareUtils;
import com.viterbi.common.utils.ToastUtils;

import java.io.File;

public class FileMoreDialog extends Dialog implements DialogInterface.OnDismissListener {
    private final Context context;
    String filePath;
    private FileMoreListener listener;
    private LayoutFileMoreBinding binding;
    /**
     * With mode 1 the compress button is hidden, and with mode 2 both compress and share are
     * hidden; any other value, including the 0 left by the other constructors, shows both.
     */
    private int mode;
    /**
     * Chooses between showing rename (false) and decode (true); it starts as false.
     */
    private boolean encrypted;
    ReceiveRecordEntity record;

    public FileMoreDialog(@NonNull Context context, String filePath, FileMoreListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.filePath = filePath;
        this.listener = listener;

    }
    public FileMoreDialog(@NonNull Context context, String filePath, int mode, FileMoreListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.filePath = filePath;
        this.mode = mode;
        this.listener = listener;

    }
    /**
     * record must not be null, because its filePath is read here.
     */
    public FileMoreDialog(@NonNull Context context, ReceiveRecordEntity record, FileMoreListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.record = record;
        this.filePath = record.filePath;
        this.listener = listener;

    }

    private void showCompressPrompt() {
        // The prompt text depends on whether ZFileTypeManage classifies the path as ZipType, but
        // confirming always calls notifyCompress, so the listener decides between compressing and
        // extracting.
        String content = ZFileTypeManage.getTypeManager().getFileType(filePath) instanceof ZipType ? "是否解压文件" : "是否压缩文件";
        TitledConfirmDialog dialog = new TitledConfirmDialog(context, content, this::notifyCompress);
        dialog.show();
    }

    private void notifyEncrypt() {
        if (listener != null) {
            listener.onEncrypt();
        }
    }

    private void renameFile(String filename) {
        String oldFilePath = filePath;
        // The new name stays in the same parent directory; for example /sdcard/a/x.txt renamed to
        // y.txt gives /sdcard/a/y.txt.
        String newFilePath = new File(oldFilePath).getParent() + File.separator + filename;
        // An existing target stops the rename with a toast, so rename never replaces another file.
        if (new File(newFilePath).exists()) {
            ToastUtils.showShort("该文件已存在，请重新输入文件名");
            return;
        }
        if (!FileUtils.rename(oldFilePath, filename)) {
            ToastUtils.showShort("重命名失败");
            return;
        }
        // Both paths are scanned so the media store drops the old entry and indexes the new one.
        MediaScannerConnection.scanFile(context, new String[]{oldFilePath, newFilePath},
                null, null);
        ToastUtils.showShort("重命名成功");
        if (listener != null) {
            listener.onRenamed(newFilePath);
        }
    }

    private void showRenameDialog() {
        File file = new File(filePath);
        InputDialog dialog = new InputDialog(context, file.getName(), this::renameFile);
        dialog.show();
    }

    private void updateButtons() {
        binding.tvRename.setVisibility(encrypted ? View.GONE : View.VISIBLE);
        binding.tvDecode.setVisibility(encrypted ? View.VISIBLE : View.GONE);
        binding.tvCompress.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        // The relabel for zip files is separate from the mode 1 visibility check above, so label
        // and visibility are decided independently.
        if (ZFileTypeManage.getTypeManager().getFileType(filePath) instanceof ZipType) {
            binding.tvCompress.setText("解压缩");
        }
        // Applied last so that mode 2 overrides the visibility set above.
        if (mode == 2) {
            binding.tvCompress.setVisibility(View.GONE);
            binding.tvShare.setVisibility(View.GONE);
        }
    }

    private void notifyDecode() {
        if (listener != null) {
            listener.onDecode();
        }
    }

    private void showDeleteDialog() {
        TitledConfirmDialog dialog = new TitledConfirmDialog(context, this::deleteFile);
        dialog.show();
    }

    private void showDecodeDialog() {
        TitledConfirmDialog dialog = new TitledConfirmDialog(context, "是否移出加密空间", this::notifyDecode);
        dialog.show();
    }

    private void showEncryptDialog() {
        TitledConfirmDialog dialog = new TitledConfirmDialog(context, "是否加密文件", this::notifyEncrypt);
        dialog.show();
    }

    private void notifyCompress() {
        if (listener != null) {
            listener.onCompress();
        }
    }

    private void deleteFile() {
        if (!TextUtils.isEmpty(filePath)) {
            // The result of FileUtils.delete is not checked, so onDelete runs even when filePath
            // is empty or the delete fails.
            FileUtils.delete(filePath);
        }

        if (listener != null) {
            listener.onDelete();
        }
    }
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_rename) {
            showRenameDialog();
        } else if (view.getId() == R.id.tv_delete) {
            showDeleteDialog();
        } else if (view.getId() == R.id.tv_compress) {
            showCompressPrompt();
        } else if (view.getId() == R.id.tv_encrypt) {
            showEncryptDialog();
        } else if (view.getId() == R.id.tv_decode) {
            showDecodeDialog();
        }else if (view.getId() == R.id.tv_share) {
            String packageName = context.getPackageName();
            // The FileProvider authority is the package name plus ".fileProvider" (package a.b
            // gives a.b.fileProvider), so it has to match the provider the app declares.
            String providerName = packageName + ".fileProvider";
            VtbShareUtils.shareFile(context, providerName, filePath);

        }
        // Runs after every click, including views with none of these ids; any follow-up dialog was
        // already shown and stays open on its own.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.BOTTOM);
        SizeUtils.dp2px(12);
        window.getDecorView().setPadding(0,0,0,0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // requestFeature must run before setContentView below.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        window.setAttributes(params);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_file_more, null, false);
        setContentView(binding.getRoot());
        binding.setOnClickListener(this::onViewClick);
        setOnDismissListener(this);
        updateButtons();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    /**
     * Only onRenamed and onDelete must be implemented; the other three default to doing nothing,
     * so if they are not overridden those buttons only close the sheet after confirming.
     */
    public static abstract class FileMoreListener {
        public abstract void onRenamed(String newFilePath);
        public abstract void onDelete();
        public void onCompress() {}
        public void onEncrypt() {}
        public void onDecode() {}
    }
}
