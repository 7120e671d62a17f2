/*
 * Lets the user build an ordered grid of images, manage and delete entries, and start merging them
 * into one PDF. initView wires up the grid, a touch helper and the add tile. Images picked in the
 * gallery arrive in onResult and are inserted in front of that tile. The view model's showManage
 * flag switches between normal and manage mode; in manage mode, taps check items for deletion.
 * Pressing start hands the adapter's whole list to the view model, and its background merge
 * reports back through this activity's Observer callbacks, which show progress, record the output
 * file and close the screen.
 */
package com.tool.newfile5.ui.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.killua.ui.helper.MyItemTouchHelperCallBack;
import com.lhzgytd.gard.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tool.newfile5.databinding.ActivityPdf2MergeBinding;
import com.tool.newfile5.entitys.AddMergeEntity;
import com.tool.newfile5.entitys.ImgMergeFileEntity;
import com.tool.newfile5.ui.pdf.adapter.MergeRecycleAdapter;
import com.tool.newfile5.utils.FileUtils;
import com.tool.newfile5.utils.VTBStringUtils;
import com.zalvavan.basealbum.utils.GlideEngine2;
import com.viterbi.basecore.ArrayUtils2;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.XXPermissionManager;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/****
 * 合并图集,pdf
 */
public class PDF2MergeActivity extends BaseActivity<ActivityPdf2MergeBinding, BasePresenter>
        implements BaseRecyclerAdapter.OnItemClickListener<BaseRecycleEntity>,
        OnResultCallbackListener<LocalMedia>, Observer<File>, MergeRecycleAdapter.OnItemPageSizeSettingsClickListener {
    final private static int REQUESTCODE_SELECTORDOCUMENT = 110;
    final private static int REQUESTCODE_SELECTORPAGESIZETYPE = 111;

    private ViewModelProvider viewModelProvider;
    private PDF2MergeViewModel pdf2MergeViewModel;
    private MergeRecycleAdapter mergeRecycleAdapter;

    /**
     * Launch mode read from the "type" extra in initView, defaulting to 0 when the extra is
     * missing.
     */
    private int type = 0;

    //删除选中项
    private void deleteAdapterChecked() {
        // Removes every checked entry except the add tile (view type 1). After each removal the
        // index steps back, so the item that moves into slot i is examined too. For example, with
        // checked items at 1 and 2, removing 1 shifts the other into slot 1, and i-- makes the
        // next pass look at 1 again.
        int delCount = 0;
        for (int i = 0; i < mergeRecycleAdapter.getAllDatas().size(); i++) {
            if (mergeRecycleAdapter.getItem(i).checked.get() && mergeRecycleAdapter.getItem(i).getViewType() != 1) {
                mergeRecycleAdapter.reMoveItem(i);
                i--;
                delCount++;
            }
        }
        // Manage mode is left only when something was deleted; with nothing checked the user stays
        // in manage mode and gets a prompt instead.
        if (delCount > 0) {
            pdf2MergeViewModel.showManage.setValue(false);
        } else {
            ToastUtils.showShort("请选择你要删除的作品");
        }
    }

    //选择图片
    private void openPictureSelector() {
        // Storage read and write permissions are requested behind a confirmation prompt, and
        // nothing opens on denial. On grant the gallery shows images only, hides the camera entry,
        // and delivers the chosen media to this activity's onResult.
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean result) {
                if (result) {
                    PictureSelector.create(mContext)
                            .openGallery(SelectMimeType.ofImage())
                            .isDisplayCamera(false)
                            .setImageEngine(GlideEngine2.createGlideEngine())
                            .forResult(PDF2MergeActivity.this);
                }
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    /**
     * Static launcher; initView reads back the type and title extras it puts, and an empty or
     * missing title falls back to the default label.
     */
    public static void start(Context activity, int type, String title) {
        Intent intent = new Intent(activity, PDF2MergeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        String title = getIntent().getStringExtra("title");
        title = TextUtils.isEmpty(title) ? "合并" : title;
        binding.includeTitleBar.setTitleStr(title);
        //ViewModel
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(this);
        }
        // The view model is scoped to this activity, so the observer below and the click handlers
        // share its showManage state.
        pdf2MergeViewModel = viewModelProvider.get(PDF2MergeViewModel.class);
        // In manage mode the start button is hidden and every item's showSvgManage flag is set;
        // onItemClick reads that flag to choose between toggling checked and opening the item.
        pdf2MergeViewModel.showManage.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.tvStartMerge.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
                for (int i = 0; i < mergeRecycleAdapter.getAllDatas().size(); i++) {
                    mergeRecycleAdapter.getItem(i).showSvgManage.set(aBoolean);
                }
            }
        });
        // Gives showManage a non-null start value; the toggle in onClickCallback unboxes
        // getValue() and depends on it.
        pdf2MergeViewModel.showManage.setValue(false);
        //按钮点击
        binding.setOnClickListener(this::onClickCallback);


        //初始化RecycleView
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        binding.rvPdf2merge.setLayoutManager(layoutManager);
        // The merge follows the adapter's list order, so any reordering made through this touch
        // callback changes the output page order.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchHelperCallBack());//创建Callback
        itemTouchHelper.attachToRecyclerView(binding.rvPdf2merge);
        binding.rvPdf2merge.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 2dp on every side, so neighbouring cells end up 4dp apart; dp2px
                // scales by screen density, so 2dp becomes 6px at density 3.
                int left = ConvertUtils.dp2px(2);
                int top = ConvertUtils.dp2px(2);
                int right = ConvertUtils.dp2px(2);
                int bottom = ConvertUtils.dp2px(2);
                outRect.top = top;
                outRect.bottom = bottom;
                outRect.left = left;
                outRect.right = right;
            }
        });
        mergeRecycleAdapter = new MergeRecycleAdapter(mContext);
        // Every data-change callback funnels into onChanged, which counts entries. More than one
        // means at least one file besides the add tile, so the manage button and the binding's
        // clickable flag are enabled. With only the add tile (size 1) they are hidden and
        // disabled.
        mergeRecycleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                super.onChanged();
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                if (mergeRecycleAdapter.getAllDatas().size() > 1) {
                    binding.includeTitleBar.tvTitleRight.setVisibility(View.VISIBLE);
                    binding.setClickable(true);
                } else {
                    binding.includeTitleBar.tvTitleRight.setVisibility(View.INVISIBLE);
                    binding.setClickable(false);
                }
            }

            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            public void onStateRestorationPolicyChanged() {
                super.onStateRestorationPolicyChanged();
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }

            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                LogUtils.d(mergeRecycleAdapter.getAllDatas().size());
                onChanged();
            }
        });
        // The add tile goes in first and deletion skips it, so it stays as the final entry;
        // onResult inserts new images in front of it.
        mergeRecycleAdapter.addItem(new AddMergeEntity());
        mergeRecycleAdapter.setOnItemClickListener(this);
        mergeRecycleAdapter.setOnItemPageSizeSettingsClickListener(this);
        binding.rvPdf2merge.setAdapter(mergeRecycleAdapter);
        ArrayUtils2.getInstance().register(this);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        // Dispatches title-bar and bottom-bar clicks by view id.
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()) {
            case R.id.iv_title_back://返回
                onBackPressed();
                break;
            case R.id.tv_title_right://切换管理状态
                // Flips between normal and manage mode; the showManage observer applies the new
                // value to the start button and to all items.
                pdf2MergeViewModel.showManage.setValue(!pdf2MergeViewModel.showManage.getValue());
                break;
            case R.id.tv_delete://删除
                deleteAdapterChecked();
                break;
            case R.id.tv_startMerge://开始转换
                // The merge starts only from runAfterAd's finish callback. The adapter's full list
                // goes to the view model, which merges only the PDF and image entities in it, and
                // this activity receives the result as the Observer.
                ArrayUtils2.getInstance().runAfterAd(this, new ArrayUtils2.OnFinishCallback() {
                    @Override
                    public void onFinish() {
                        pdf2MergeViewModel.startMergePdf(mergeRecycleAdapter.getAllDatas(), PDF2MergeActivity.this);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout whose binding supplies the title bar, grid and buttons used in initView
        // and the click handler.
        setDataBindingLayout(R.layout.activity_pdf2_merge);

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Wraps each picked media item as an image entry and inserts the batch at getItemCount() -
        // 1, the add tile's slot, so the tile stays last. For example, with the tile and two
        // images (count 3), the new images go in from index 2.
        List<BaseRecycleEntity> addList = new ArrayList<>();
        for (LocalMedia localMedia : result) {
            addList.add(new ImgMergeFileEntity(localMedia));
        }
        mergeRecycleAdapter.addAllItem(addList, true, mergeRecycleAdapter.getItemCount() - 1);
    }

    @Override
    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
        // Runs when the merge subscribes, before the background work starts, so the loading dialog
        // covers the whole merge.
        showLoadingDialog();
    }

    @Override
    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
        e.printStackTrace();
        hideLoadingDialog();
        com.viterbi.common.utils.ToastUtils.showShort("转换失败");
    }

    @Override
    public void onItemClick(View view, int position, BaseRecycleEntity item) {
        ClickUtils.applyPressedViewAlpha(view);
        // In manage mode a tap only toggles the item's checked flag, which deleteAdapterChecked
        // later reads.
        if (item.showSvgManage.get()) {
            item.checked.set(!item.checked.get());
            return;
        }
        // View type 2 is an image entry; once the storage permission is granted, its single media
        // item opens in the picture selector's preview at index 0.
        if (item.getViewType() == 2) {
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                @Override
                public void requestResult(boolean result) {
                    if (result) {
                        ImgMergeFileEntity imgEntity = (ImgMergeFileEntity) item;
                        ArrayList<LocalMedia> selectList = new ArrayList<>();
                        selectList.add(imgEntity.getLocalMedia());
                        PictureSelector.create(mContext)
                                .openPreview()
                                .setImageEngine(GlideEngine2.createGlideEngine())
                                .startActivityPreview(0, false, selectList);
                    }
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (item.getViewType() == 3) {

        } else if (item.getViewType() == 1) {
            //添加
            openPictureSelector();
        }
    }

    @Override
    public void onComplete() {
        // Closes the dialog and the screen when the stream completes.
        hideLoadingDialog();
        this.finish();
    }

    @Override
    public void onNext(@io.reactivex.rxjava3.annotations.NonNull File file) {
        // The view model emits one file per merge. Its path is passed to FileUtils.scanFile and
        // stored through insertPdfRecord, then a success toast is shown and the activity finishes.
        FileUtils.scanFile(mContext, file.getAbsolutePath());
        VTBStringUtils.insertPdfRecord(file.getAbsolutePath());
        com.viterbi.common.utils.ToastUtils.showShort("转换成功");
        finish();
    }

    /**
     * Page-size taps from the adapter are received but nothing is done here, so each image keeps
     * its own pageSizeType, which the merge reads per image.
     */
    @Override
    public void onItemPageSizeSettingsClickListener(View view, int position, ImgMergeFileEntity item) {
    }
}
