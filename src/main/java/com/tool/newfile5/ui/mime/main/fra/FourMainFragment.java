/*
 * Lists the saved PDF conversion records and opens the two conversion screens. initView creates
 * the adapter, and bindEvent uses it to attach the row callbacks, so initView must come first.
 * Each time the page resumes, onResume reloads the list from DatabaseManager's PdfConvertDao.
 * Reads and deletes run on the io scheduler, and their results are applied on the main thread.
 * Both conversion entries go through requestPermission, which asks for the storage permission that
 * fits the API level and forwards only a granted result.
 */
package com.tool.newfile5.ui.mime.main.fra;

import android.Manifest;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.type.ImageType;
import com.lhzgytd.gard.R;
import com.tool.newfile5.dao.DatabaseManager;
import com.tool.newfile5.databinding.FraMainFourBinding;
import com.tool.newfile5.entitys.PdfConvertEntity;
import com.tool.newfile5.ui.adapter.PdfConvertAdapter;
import com.tool.newfile5.ui.media.ImageShowActivity;
import com.tool.newfile5.ui.pdf.PDF2ImageActivity;
import com.tool.newfile5.ui.pdf.PDF2MergeActivity;
import com.tool.newfile5.utils.SimpleObserver;
import com.tool.newfile5.utils.VTBStringUtils;
import com.tool.newfile5.widget.dialog.FileMoreDialog;
import com.viterbi.basecore.ArrayUtils2;
import com.viterbi.basecore.PageKey;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.view.SimplePaddingDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class FourMainFragment extends BaseFragment<FraMainFourBinding, BasePresenter> {

    /**
     * Null until initView creates it, and loadRecords returns early while it is null.
     */
    private PdfConvertAdapter adapter;

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<PdfConvertEntity>() {
            @Override
            public void onItemClick(View view, int position, PdfConvertEntity entity) {
                // Picks the viewer from the file type detected from the path: images open in the
                // in-app viewer, and anything else is opened through ZFileTypeManage.
                Object type = ZFileTypeManage.getTypeManager().getFileType(entity.getPath());
                if (type instanceof ImageType) {
                    ImageShowActivity.startActivity(mContext, entity.getPath());
                }else{
                    ZFileTypeManage.getTypeManager()
                            .openFile(entity.getPath(), view);
                }
            }
        });
        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<PdfConvertEntity>() {
            @Override
            public void onButtonClick(View view, int position, PdfConvertEntity data) {
                if (view.getId() == R.id.iv_select) {

                }else if (view.getId() == R.id.iv_more){
                    // The dialog gets the record's path and the constant 1. A delete goes through
                    // deleteRecord. A rename updates the entity and the DAO, then reloads.
                    new FileMoreDialog(mContext, data.getPath(), 1,new FileMoreDialog.FileMoreListener(){

                        @Override
                        public void onDelete() {
                            deleteRecord(data);
                        }

                        @Override
                        public void onRenamed(String newName) {
                            // newName is used as the full new path, and the display name is taken
                            // from its last segment. For example, "/sdcard/Docs/b.pdf" gives the
                            // name "b.pdf".
                            data.setPath(newName);
                            data.setName(new File(newName).getName());
                            // The update runs directly inside the dialog callback, not on the io
                            // scheduler used by deleteRecord and loadRecords.
                            DatabaseManager.getInstance(requireContext()).getPdfConvertDao().update(data);
                            loadRecords();
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * The DAO delete runs on the io scheduler and signals only completion, so onNext stays empty.
     * The success toast and reload happen in onComplete on the main thread, and only if the delete
     * did not throw.
     */
    public void deleteRecord(PdfConvertEntity entity) {
        Observable.create(new ObservableOnSubscribe<List<PdfConvertEntity>>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<PdfConvertEntity>> emitter) throws Throwable {
                        DatabaseManager.getInstance(requireContext())
                                .getPdfConvertDao().delete(entity);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<PdfConvertEntity>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<PdfConvertEntity> list) {

                    }

                    @Override
                    public void onComplete() {
                        ToastUtils.showShort("删除成功");
                        loadRecords();
                    }
                });
    }

    @Override
    public void initView() {

        // Created without data. loadRecords fills it from onResume.
        adapter = new PdfConvertAdapter(mContext, null, R.layout.item_pdf_convert_record);
        binding.rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        binding.rv.addItemDecoration(new SimplePaddingDecoration(mContext, SizeUtils.dp2px(10)));
        binding.rv.setAdapter(adapter);
        ArrayUtils2.getInstance().attachToContainer(getActivity(), binding.container);
    }

    @Override
    public void onClickCallback(View v) {
        // Each entry first asks for storage permission through requestPermission. ll_01 opens
        // PDF2ImageActivity, and ll_02 opens PDF2MergeActivity with mode 1 and a title string. Any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.ll_01:
                requestPermission((isSuccess) -> {
                    if (isSuccess) {
                        skipAct(PDF2ImageActivity.class);
                    } else {
                        ToastUtils.showShort("请授予存储权限");
                    }
                });
                break;

            case R.id.ll_02:
                requestPermission((isSuccess) -> {
                    if (isSuccess) {
                        PDF2MergeActivity.start(mContext, 1, "图片转PDF");
                    } else {
                        ToastUtils.showShort("请授予存储权限");
                    }
                });
                break;
        }
    }

    private String[] getPermission() {
        String[] permissions;
        // From API 30 (R) on, the request asks only for MANAGE_EXTERNAL_STORAGE. On older versions
        // it asks for both read and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return permissions;
    }

    private void requestPermission(XXPermissionManager.PermissionListener callback) {
        // A granted result calls the callback with true, but only if the callback is not null. A
        // denial shows the toast here and never calls the callback.
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true,
                "", "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途",
                true, VTBStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean granted) {
                        if (granted) {
                            if (callback != null) callback.requestResult(true);
                        } else {
                            ToastUtils.showShort("请授予存储权限");
                        }
                    }
                }, getPermission());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows records written by the conversion screens once the user
        // comes back.
        loadRecords();
        ArrayUtils2.getInstance().showForPage(getActivity(), PageKey.PDF_CONVERT);
    }

    private void loadRecords() {
        // Called from onResume, the rename callback and deleteRecord. The guard skips the query
        // until initView has created the adapter.
        if (adapter == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<PdfConvertEntity>>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<PdfConvertEntity>> emitter) throws Throwable {
                        // Queries getAll on the io scheduler and emits one list. The source never
                        // completes, so only onNext reaches the observer.
                        emitter.onNext(DatabaseManager.getInstance(requireContext()).getPdfConvertDao().getAll());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<PdfConvertEntity>>() {
                    @Override
                    public void onNext(List<PdfConvertEntity> list) {
                        // A null or empty result shows the empty label. The list is still passed
                        // on to the adapter afterwards.
                        if (list == null || list.isEmpty()) {
                            binding.tvDataEmpty.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvDataEmpty.setVisibility(View.GONE);
                        }

                        adapter.addAllAndClear(list);
                    }
                });
    }

    public static FourMainFragment newInstance() {
        return new FourMainFragment();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_four;
    }
}
