/*
 * Lets the user tick files in a list, then either packs them into a zip or unpacks them, depending
 * on the type argument. initView reads the type, sets up a list that is always in tick mode and
 * asks for storage access. Only once access is granted does getData scan storage for matching
 * files. The confirm button gathers the ticked paths and runs compress or unzip on an io thread
 * behind a loading dialog. It then passes the resulting path to showResult on the main thread.
 * compress and unzip are static and insert the record themselves, so any caller gets the same
 * record.
 */
package com.tool.newfile5.ui.compress;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.kathline.library.async.ZFileAsync;
import com.kathline.library.async.ZFileAsyncImpl;
import com.kathline.library.content.ZFileBean;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.FragmentCompressFileBinding;
import com.tool.newfile5.filetype.FileSuffixes;
import com.tool.newfile5.ui.adapter.LocalMediaAdapter;
import com.tool.newfile5.ui.pdf.ConvertSucceedActivity;
import com.tool.newfile5.utils.FilePathUtils;
import com.tool.newfile5.utils.SimpleObserver;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.view.SimplePaddingDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The file tab of the compress page (type 0) and of the unzip page (type 1). Type 0 lists
 * documents, packs the ticked ones into one zip and opens the result screen; type 1 lists zip
 * archives and unpacks each ticked one into its own folder. Each result is recorded for
 * CompressRecordFragment.
 */
public class CompressFileFragment extends BaseFragment<FragmentCompressFileBinding, BasePresenter> {

    /**
     * Set from the arguments in initView: 0 compresses, and any other value unpacks.
     */
    private int type;
    private LocalMediaAdapter adapter;

    /**
     * The type travels in the arguments bundle, so it survives when the system recreates the
     * fragment.
     */
    public static CompressFileFragment newInstance(int type) {
        CompressFileFragment fragment = new CompressFileFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_compress_file;
    }

    @Override
    public void initView() {
        // requireArguments throws if the fragment was built without newInstance.
        type = requireArguments().getInt("type");
        binding.btnConfirm.setText(type == 0 ? "压缩" : "解压");
        binding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rv.addItemDecoration(new SimplePaddingDecoration(mContext, SizeUtils.dp2px(10)));
        adapter = new LocalMediaAdapter(mContext, null, R.layout.item_local_media);
        // The ticks are always shown: a tap on a row ticks or unticks it.
        adapter.changeEditStatus(true);
        binding.rv.setAdapter(adapter);
        // From Android 11 (API R), broad file access needs MANAGE_EXTERNAL_STORAGE; older versions
        // use the read and write storage permissions.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // getData runs only from the grant callback, so the list stays empty until access is
        // granted.
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "",
                "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true,
                VTBStringUtils.getPersmissionsPrompt(mContext), isAllGranted -> {
                    if (isAllGranted) {
                        getData();
                    } else {
                        ToastUtils.showShort("请授予存储权限");
                    }
                }, permissions);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // A tap toggles the row's selection instead of opening the file.
        adapter.setOnItemClickLitener((view, position, bean) -> adapter.toggleSelected(bean));
    }

    private void getData() {
        // The scanner looks for the given suffixes and calls back with the matches. A null or
        // empty list shows the empty-state text.
        new ZFileAsyncImpl(mContext, new ZFileAsync.CallBack() {
            @Override
            public void invoke(List<ZFileBean> list) {
                adapter.addAllAndClear(list);
                binding.tvDataEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).start(type == 0 ? FileSuffixes.documentSuffixes : new String[]{"zip"});
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.btn_confirm) {
            List<String> paths = new ArrayList<>();
            for (ZFileBean bean : adapter.getSelectedData()) {
                paths.add(bean.getFilePath());
            }
            // compress reads paths.get(0), so an empty selection must stop here.
            if (paths.isEmpty()) {
                ToastUtils.showShort("请选择文件");
                return;
            }
            showLoadingDialog();
            // Only one value is emitted. An IOException thrown inside the lambda reaches onError
            // instead of onNext.
            Observable.create(emitter -> {
                        if (type == 0) {
                            emitter.onNext(compress(paths));
                        } else {
                            // Archives are unpacked one after another, but only the last folder is
                            // reported. If one throws, the folders and records already made stay,
                            // and the rest are not unpacked.
                            String dir = null;
                            for (String path : paths) {
                                dir = unzip(path);
                            }
                            emitter.onNext(dir);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override
                        public void onNext(Object result) {
                            hideLoadingDialog();
                            // Re-applies tick mode once the job is done.
                            adapter.changeEditStatus(true);
                            // The result is the zip path for type 0 and the last folder for type
                            // 1, cast back from Object.
                            showResult(type, (String) result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            hideLoadingDialog();
                            // After a failure the loading dialog is closed and a message is shown;
                            // nothing is retried.
                            ToastUtils.showShort(type == 0 ? "压缩失败" : "解压失败");
                        }
                    });
        }
    }

    /**
     * A zip opens the result screen; an unzipped folder is named in a dialog.
     */
    private void showResult(int type, String path) {
        if (type == 0) {
            ConvertSucceedActivity.goConvertSucceedActivity(mContext, path);
        } else {
            // Both dialog buttons do nothing; the dialog only reports where the files went.
            DialogUtil.showConfirmRreceiptDialog(mContext, "解压成功", "已保存至该路径\n" + path, new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Packs the files into compress/&lt;first name&gt;_&lt;millis&gt;.zip, records it as type 0 and
     * returns its path.
     */
    public static String compress(List<String> paths) throws IOException {
        // Example: selected paths starting with /sdcard/a/report.pdf at millis 12345 give
        // <compress dir>/report_12345.zip. The millis suffix keeps repeated runs from overwriting
        // each other.
        String zipPath = FilePathUtils.getCompressDirPath() + File.separator
                + FileUtils.getFileNameNoExtension(paths.get(0)) + "_" + System.currentTimeMillis() + ".zip";
        // Uses the project's own FileUtils, not the utilcode one imported above, to write the
        // archive.
        com.tool.newfile5.utils.FileUtils.zip(paths, zipPath);
        // The record is inserted only after zip returns, so a pack that throws leaves no record.
        VTBStringUtils.insertCompressRecord(zipPath, 0);
        return zipPath;
    }

    /**
     * Unpacks the archive into unzip/&lt;name&gt; (with _&lt;millis&gt; added when that folder
     * exists), records the folder as type 1 and returns its path.
     */
    public static String unzip(String zipPath) throws IOException {
        // Example: /sdcard/x/photos.zip unpacks to <unzip dir>/photos, or to photos_<millis> when
        // that folder already exists.
        String dir = FilePathUtils.getUnzipDirPath() + File.separator + FileUtils.getFileNameNoExtension(zipPath);
        if (new File(dir).exists()) {
            dir = dir + "_" + System.currentTimeMillis();
        }
        com.tool.newfile5.utils.FileUtils.unzip(zipPath, dir);
        // As in compress, the record is written only after the unpack returns.
        VTBStringUtils.insertCompressRecord(dir, 1);
        return dir;
    }
}
