/*
 * Lists the files of one kind found on storage and acts on them. The type extra set by
 * startActivity picks the title, the suffix list for the scan and whether audioAdapter exists.
 * While audioAdapter exists, getAdapter, isEdit, changeEditStatus, select all and delete all go to
 * it instead of adapter. bindEvent uses the adapters that initView builds, so it relies on
 * initView running first. A rename or a first load rescans through getData; a single delete or a
 * bulk delete only removes rows. Compression runs on an IO thread and reports on the main thread.
 */
package com.tool.newfile5.ui.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.kathline.library.async.ZFileAsync;
import com.kathline.library.async.ZFileAsyncImpl;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.content.ZFileBean;
import com.kathline.library.type.ImageType;
import com.kathline.library.type.VideoType;
import com.kathline.library.type.ZipType;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivityLocalMediaListBinding;
import com.tool.newfile5.filetype.FileSuffixes;
import com.tool.newfile5.ui.adapter.LocalAudioListAdapder;
import com.tool.newfile5.ui.adapter.LocalMediaAdapter;
import com.tool.newfile5.ui.compress.CompressFileFragment;
import com.tool.newfile5.ui.dkplayer.DkPlayerActivity;
import com.tool.newfile5.utils.SimpleObserver;
import com.tool.newfile5.widget.dialog.FileMoreDialog;
import com.tool.newfile5.widget.dialog.TitledConfirmDialog;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.widget.view.SimplePaddingDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * The files of one kind on storage ("image", "video", "audio", "document" or "zip"). A tap opens
 * the file (pictures and videos in the app's own viewers); the more button renames, deletes,
 * shares, or compresses the file (unzips an archive). Audio is listed through LocalAudioListAdapder.
 * The title's manage button toggles edit mode, where a tap ticks a file and the bottom bar selects
 * all or deletes the ticked files.
 */
public class LocalMediaListActivity extends BaseActivity<ActivityLocalMediaListBinding, BasePresenter> {

    /**
     * Key for the file kind; initView reads it back under the same key.
     */
    private static final String EXTRA_TYPE = "type";

    /**
     * One of "image", "video", "audio", "document" or "zip"; getTitle and getSuffixes send any
     * other value to the archive branch.
     */
    private String type;
    private LocalMediaAdapter adapter;
    /**
     * Non-null only when type is "audio"; every adapter choice below checks this field.
     */
    private LocalAudioListAdapder audioAdapter;

    /**
     * The type string passed here decides the title and the scanned suffixes, e.g. "video" gives
     * "视频" and FileSuffixes.videoSuffixes.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, LocalMediaListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_local_media_list);
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra(EXTRA_TYPE);
        // A null type would reach the switch in getTitle, which switches on a String and so needs
        // a non-null value.
        binding.include.setTitleStr(getTitle(type));
        binding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rv.addItemDecoration(new SimplePaddingDecoration(mContext, SizeUtils.dp2px(10)));
        // adapter is built for every type, even audio, because bindEvent attaches the more-button
        // listener to it without checking the type.
        adapter = new LocalMediaAdapter(mContext, null, R.layout.item_local_media, type);
        if ("audio".equals(type)) {
            audioAdapter = new LocalAudioListAdapder(mContext, null, R.layout.item_local_audio);
        }
        // For audio the list shows audioAdapter's rows; otherwise adapter's.
        binding.rv.setAdapter(getAdapter());
        // Shows the manage button that changeEditStatus later relabels.
        binding.include.tvTitleRight.setVisibility(View.VISIBLE);
        // Starts the first scan; rows appear when the async callback fires.
        getData();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // Outside edit mode a tap opens the file; in edit mode it toggles the tick on whichever
        // adapter is active.
        getAdapter().setOnItemClickLitener((view, position, bean) -> {
            if (!isEdit()) {
                openFile(view, bean);
            } else if (audioAdapter != null) {
                audioAdapter.toggleSelected(bean);
            } else {
                adapter.toggleSelected(bean);
            }
        });
        // Each press builds a new dialog bound to that row's bean.
        adapter.setButtonClickListener((view, position, bean) -> new FileMoreDialog(mContext, bean.getFilePath(),
                new FileMoreDialog.FileMoreListener() {
                    @Override
                    public void onRenamed(String newFilePath) {
                        // A rename changes the path, so the whole list is rescanned rather than
                        // patched.
                        getData();
                    }

                    @Override
                    public void onDelete() {
                        // Only the row is removed here; no rescan follows.
                        adapter.remove(bean);
                    }

                    @Override
                    public void onCompress() {
                        compress(bean.getFilePath());
                    }
                }).show());
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_title_back) {
            finish();
        } else if (view.getId() == R.id.tv_title_right) {
            // Each press flips the mode, e.g. from manage to cancel.
            changeEditStatus(!isEdit());
        } else if (view.getId() == R.id.tv_select_all) {
            if (audioAdapter != null) {
                audioAdapter.selectAll();
            } else {
                adapter.selectAll();
            }
        } else if (view.getId() == R.id.tv_delete) {
            // Asks for confirmation first; deleteSelected runs only on confirm.
            new TitledConfirmDialog(mContext, "是否删除选中的文件", this::deleteSelected).show();
        }
    }

    private BaseRecylerAdapter<ZFileBean> getAdapter() {
        return audioAdapter != null ? audioAdapter : adapter;
    }

    private boolean isEdit() {
        return audioAdapter != null ? audioAdapter.isEdit() : adapter.isEdit();
    }

    /**
     * Both entering and leaving edit mode clear the ticks.
     */
    private void changeEditStatus(boolean isEdit) {
        if (audioAdapter != null) {
            audioAdapter.changeEditStatus(isEdit);
        } else {
            adapter.changeEditStatus(isEdit);
        }
        // The right-hand label reads "取消" while editing and "管理" otherwise.
        binding.include.tvTitleRight.setText(isEdit ? "取消" : "管理");
        // The bottom bar with select all and delete is visible only in edit mode.
        binding.llEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes the ticked files from storage and the list; edit mode stays on with nothing ticked.
     */
    private void deleteSelected() {
        // The ticked list is taken once, before any row is removed, so the loops below work on a
        // fixed set.
        List<ZFileBean> selected = audioAdapter != null ? audioAdapter.getSelectedData() : adapter.getSelectedData();
        for (ZFileBean bean : selected) {
            // Files are deleted from storage first; the rows are then removed whatever each delete
            // returned.
            FileUtils.delete(bean.getFilePath());
        }
        // audioAdapter drops rows one by one, while adapter takes the whole list in a single
        // removeData call.
        if (audioAdapter != null) {
            for (ZFileBean bean : selected) {
                audioAdapter.remove(bean);
            }
        } else {
            adapter.removeData(selected);
        }
        // Passing true keeps edit mode on and, through changeEditStatus, clears the ticks left
        // over.
        changeEditStatus(true);
    }

    private void getData() {
        // Scans storage for files matching the current type's suffixes and hands the result to the
        // active adapter.
        new ZFileAsyncImpl(mContext, new ZFileAsync.CallBack() {
            @Override
            public void invoke(List<ZFileBean> list) {
                getAdapter().addAllAndClear(list);
                // The empty notice shows for a null list as well as an empty one.
                binding.tvDataEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).start(getSuffixes(type));
    }

    private void openFile(View view, ZFileBean bean) {
        // The kind is judged from the path: images go to ImageShowActivity, videos to
        // DkPlayerActivity, and anything else to the library's opener.
        Object fileType = ZFileTypeManage.getTypeManager().getFileType(bean.getFilePath());
        if (fileType instanceof ImageType) {
            ImageShowActivity.startActivity(mContext, bean.getFilePath());
        } else if (fileType instanceof VideoType) {
            DkPlayerActivity.start(mContext, bean.getFilePath(), bean.getFileName(), false);
        } else {
            ZFileTypeManage.getTypeManager().openFile(bean.getFilePath(), view);
        }
    }

    /**
     * Unzips an archive, compresses anything else, as the dialog's entry said.
     */
    private void compress(String path) {
        // Decided once, before the background work, so onNext and onError both use the same answer
        // for their messages.
        boolean unzip = ZFileTypeManage.getTypeManager().getFileType(path) instanceof ZipType;
        // Shown here and hidden in both onNext and onError, so it closes whether the work succeeds
        // or fails.
        showLoadingDialog();
        // fromCallable runs the unzip or compress on the IO scheduler; the result path arrives on
        // the main thread.
        Observable.fromCallable(() -> unzip ? CompressFileFragment.unzip(path)
                        : CompressFileFragment.compress(Collections.singletonList(path)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        hideLoadingDialog();
                        // The toast ends with the path the callable returned.
                        ToastUtils.showShort((unzip ? "解压成功，已保存至" : "压缩成功，已保存至") + result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideLoadingDialog();
                        ToastUtils.showShort(unzip ? "解压失败" : "压缩失败");
                    }
                });
    }

    /**
     * Any type other than the four named, "zip" included, gets the archive title "压缩包".
     */
    private static String getTitle(String type) {
        switch (type) {
            case "image":
                return "图片";
            case "video":
                return "视频";
            case "audio":
                return "音频";
            case "document":
                return "文档";
            default:
                return "压缩包";
        }
    }

    /**
     * Mirrors getTitle: the default branch scans archive suffixes.
     */
    private static String[] getSuffixes(String type) {
        switch (type) {
            case "image":
                return FileSuffixes.imageSuffixes;
            case "video":
                return FileSuffixes.videoSuffixes;
            case "audio":
                return FileSuffixes.audioSuffixes;
            case "document":
                return FileSuffixes.documentSuffixes;
            default:
                return FileSuffixes.archiveSuffixes;
        }
    }
}
