/*
 * Lists the stored compress records of one type and keeps them in step with the database.
 * loadRecords queries the DAO off the main thread and replaces the adapter's rows. onResume calls
 * it, so records added by the file tab appear when this tab comes back. A row tap opens a file
 * with the file library's opener, but only shows the path when the record is a folder. The more
 * dialog's rename and delete callbacks update or remove the record and then reload the list.
 */
package com.tool.newfile5.ui.compress;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.kathline.library.common.ZFileTypeManage;
import com.lhzgytd.gard.R;
import com.tool.newfile5.dao.DatabaseManager;
import com.tool.newfile5.databinding.FraCompressRecordBinding;
import com.tool.newfile5.entitys.CompressRecordEntity;
import com.tool.newfile5.ui.adapter.CompressRecordAdapter;
import com.tool.newfile5.utils.SimpleObserver;
import com.tool.newfile5.widget.dialog.FileMoreDialog;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.widget.view.SimplePaddingDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * The record tab of the compress page (type 0: zips made) and of the unzip page (type 1: folders
 * unpacked), newest first, read again each time the tab shows. The more button renames or deletes
 * the file together with its record, or shares it.
 */
public class CompressRecordFragment extends BaseFragment<FraCompressRecordBinding, BasePresenter> {

    /**
     * Set from the arguments in initView; it filters the DAO query and is also passed to the
     * adapter.
     */
    private int type;
    private CompressRecordAdapter adapter;

    public static CompressRecordFragment newInstance(int type) {
        CompressRecordFragment fragment = new CompressRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_compress_record;
    }

    @Override
    public void initView() {
        type = requireArguments().getInt("type");
        // The adapter starts with no rows; they arrive from loadRecords.
        adapter = new CompressRecordAdapter(mContext, null, R.layout.item_compress_record, type);
        binding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rv.addItemDecoration(new SimplePaddingDecoration(mContext, SizeUtils.dp2px(10)));
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener((view, position, record) -> {
            // Unzip records point at folders, which are not passed to the opener; their path is
            // shown in a toast instead.
            if (new File(record.getPath()).isDirectory()) {
                ToastUtils.showShort(record.getPath());
            } else {
                ZFileTypeManage.getTypeManager().openFile(record.getPath(), view);
            }
        });
        // Each press builds a new dialog tied to this row's record.
        adapter.setButtonClickListener((view, position, record) -> new FileMoreDialog(mContext, record.getPath(), 1,
                new FileMoreDialog.FileMoreListener() {
                    @Override
                    public void onRenamed(String newFilePath) {
                        // Path and name both follow the new path reported by the dialog, so later
                        // taps open the renamed file.
                        record.setPath(newFilePath);
                        record.setName(new File(newFilePath).getName());
                        DatabaseManager.getInstance(mContext).getCompressRecordDao().update(record);
                        loadRecords();
                    }

                    @Override
                    public void onDelete() {
                        // Room deletes by primary key, so only this record's row goes; the list is
                        // then reloaded to drop it.
                        DatabaseManager.getInstance(mContext).getCompressRecordDao().delete(record);
                        ToastUtils.showShort("删除成功");
                        loadRecords();
                    }
                }).show());
    }

    @Override
    public void onClickCallback(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, rather than once in initView, shows records inserted while
        // another tab or screen was in front.
        loadRecords();
    }

    private void loadRecords() {
        Observable.fromCallable(() -> DatabaseManager.getInstance(mContext).getCompressRecordDao().queryByType(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<CompressRecordEntity>>() {
                    @Override
                    public void onNext(List<CompressRecordEntity> list) {
                        // Room returns an empty list, never null, for a list query, so isEmpty is
                        // enough to choose the empty text.
                        binding.tvDataEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.addAllAndClear(list);
                    }
                });
    }
}
