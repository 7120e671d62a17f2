/*
 * Edits a private note with a title, body and up to nine photos, either a new note or one passed
 * in through the "data" extra. The photo grid holds image paths plus a "0" placeholder tile.
 * Tapping the placeholder asks for storage permission and then opens the album picker; tapping any
 * other tile opens that file. Saving checks the text and asks for confirmation. It then fills the
 * entity's date fields, writes it to the database on an IO thread and returns it to the caller as
 * the result before finishing.
 */
package com.zalvavan.basealbum.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.kathline.library.util.ZFileUtil;
import com.zalvavan.basealbum.R;
import com.zalvavan.basealbum.dao.VbalDatabaseManager;
import com.zalvavan.basealbum.dao.NoteEntityDao;
import com.zalvavan.basealbum.databinding.ActivityNoteEditBinding;
import com.zalvavan.basealbum.entitys.NoteEntity;
import com.zalvavan.basealbum.ui.adapter.NotePhotosAdapder;
import com.zalvavan.basealbum.utils.GlideEngine;
import com.zalvavan.basealbum.utils.VTBStringUtils;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.view.GridSpacesItemDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteEditActivity extends BaseActivity<ActivityNoteEditBinding, BasePresenter> {

    /**
     * Note being edited, read from the launching intent in initView; null means a new note is
     * created on save.
     */
    private NoteEntity noteEntity;
    /**
     * Id of the edited note, or -1 for a new note; save uses it to choose update over insert and
     * to pick the success toast.
     */
    private long noteId=-1;

    /**
     * Runs from the title-bar confirm icon: an empty trimmed title or content is rejected with a
     * toast, otherwise the note is saved only after the user confirms the dialog, and cancelling
     * does nothing.
     */
    private void addNote() {
        String title = binding.etTitle.getText().toString().trim();
        String content = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容");
            return;
        }

        DialogUtil.showConfirmRreceiptDialog(mContext, "", "是否保存私密笔记", new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                save();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Reads the fields again rather than taking them from addNote, since the confirm dialog sits
     * between the two calls.
     */
    private void save() {
        String title = binding.etTitle.getText().toString().trim();
        String content = binding.etContent.getText().toString().trim();
        NoteEntity entity;
        // An edited note keeps its own createTime and id; only a new entity gets createTime
        // stamped here.
        if (null == noteEntity) {
            entity = new NoteEntity();
            entity.setCreateTime(System.currentTimeMillis());
        } else {
            entity = noteEntity;
        }
        entity.setTitle(title);
        entity.setContent(content);
        // Strips the "0" placeholder tile from the adapter data so only real photo paths are
        // stored on the note.
        photosAdapder.getData().remove("0");
        entity.setImages(photosAdapder.getData());
        entity.setUpdateTime(System.currentTimeMillis());
        //设置时间
        Calendar calendar = Calendar.getInstance();
        // Date fields come from the moment of saving, so an edited note takes the date of its
        // latest edit; Calendar.MONTH is zero-based, so March (2) is stored as 3.
        entity.setYear(calendar.get(Calendar.YEAR));
        entity.setMonth(calendar.get(Calendar.MONTH) + 1);
        entity.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        entity.setWeekday(getWeekday(calendar.get(Calendar.DAY_OF_WEEK)));
        entity.setHhmm(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
        // Single-assignment copy so the anonymous observer classes below can capture it.
        NoteEntity finalEntity = entity;
        // The database write runs on an IO scheduler and the result is handled on the main thread,
        // where toasts and finish() may be called.
        Observable.create(new ObservableOnSubscribe<NoteEntity>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<NoteEntity> emitter) throws Throwable {
                        NoteEntityDao dao = VbalDatabaseManager.getInstance(getApplicationContext()).getNoteEntityDao();
                        // noteId is only set when an existing note was loaded in initView, so that
                        // row is updated; otherwise a new row is inserted.
                        if (noteId != -1) {
                            dao.update(finalEntity);
                        } else {
                            dao.insert(finalEntity);
                        }
                        emitter.onNext(finalEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoteEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull NoteEntity noteEntity) {
                        // The same noteId check picks the "modified" or the "saved" message.
                        ToastUtils.showShort(noteId != -1 ? "修改成功" : "保存成功");

                        // Hands the saved entity back under the same "data" key used to open this
                        // screen, with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("data", finalEntity);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Grid adapter of photo path strings, where the entry "0" marks the add tile rather than a
     * photo.
     */
    NotePhotosAdapder photosAdapder;
    /**
     * Maximum number of photos per note; the add tile is shown only while fewer than this many
     * paths are present.
     */
    int max = 9;

    /**
     * Opens the EasyPhotos album picker limited to size selections; for a size below 1 nothing is
     * opened.
     */
    private void addPhoto(int size) {
        if (size < 1) {
            return;
        }
        EasyPhotos.createAlbum(mContext, false, true, GlideEngine.getInstance())
                .setCount(size)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        if (resultPhotos.size() > 0) {

                            // Rebuilds the list without the placeholder, appends the chosen paths
                            // and re-adds the placeholder only while under max; e.g. 4 photos plus
                            // 5 picks give 9, so no add tile remains.
                            List<String> list = new ArrayList<>(photosAdapder.getData());
                            list.remove("0");
                            for (Photo photo : resultPhotos) {
                                list.add(photo.path);
                            }
                            if (list.size() < max) {
                                list.add("0");
                            }
                            photosAdapder.addAllAndClear(list);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Requests storage read and write permissions behind a confirm popup, then opens the picker
     * for the remaining free slots.
     */
    private void requestPersmissions() {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "", "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext),

                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean hasPermission) {
                        if (hasPermission) {
                            // The item count includes the add tile, so the +1 cancels it out: 3
                            // photos plus the tile give 4 items and 9 - 4 + 1 = 6 picks.
                            addPhoto(max - photosAdapder.getItemCount() + 1);
                        } else {
                            ToastUtils.showShort("请授予存储权限");
                        }
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the data-binding layout that the binding field refers to in the other methods.
        setDataBindingLayout(R.layout.activity_note_edit);
    }


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // photosAdapder is created in initView, so initView must have run before this listener is
        // set.
        photosAdapder.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<String>() {
            @Override
            public void onItemClick(View view, int position, String item) {
                // The "0" placeholder tile starts the permission and picker flow; any other item
                // is a file path opened with ZFileUtil.
                if (TextUtils.equals("0", item)) {
                    requestPersmissions();
                } else {
                    ZFileUtil.openFile(item, view);
                }
            }
        });
    }


    @Override
    public void initView() {
        binding.include.setTitleStr("新建笔记");
        binding.include.ivTitleRight.setImageResource(R.mipmap.vbal_ic_note_ok);

        // Null when a new note is being created; otherwise the note to edit.
        noteEntity = (NoteEntity) getIntent().getSerializableExtra("data");

        photosAdapder = new NotePhotosAdapder(mContext, null, R.layout.vbal_item_note_photo);
        binding.rvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.rvImg.addItemDecoration(new GridSpacesItemDecoration(3, SizeUtils.dp2px(10f), false));
        binding.rvImg.setAdapter(photosAdapder);
        // Existing images are loaded first and the add tile is appended only when fewer than max
        // are present, so a note with nine photos shows no add tile.
        if (noteEntity != null) {
            noteId = noteEntity.getId();
            binding.etTitle.setText(noteEntity.getTitle());
            binding.etContent.setText(noteEntity.getContent());
            photosAdapder.addAllAndClear(noteEntity.getImages());
            if (photosAdapder.getItemCount() < max) {
                List<String> list = new ArrayList<>(photosAdapder.getData());
                list.add("0");
                photosAdapder.addAllAndClear(list);
            }
        } else {
            // A new note starts with just the add tile.
            List<String> list = new ArrayList<>();
            list.add("0");
            photosAdapder.addAllAndClear(list);
        }

    }


    @Override
    public void onClickCallback(View v) {
        // Back closes without saving; the right title icon starts the save flow.
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.iv_title_right) {
            addNote();
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to a Chinese weekday label; any
     * other value gives an empty string.
     */
    private String getWeekday(int n) {
        switch (n) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            default:
                return "";
        }
    }
}
