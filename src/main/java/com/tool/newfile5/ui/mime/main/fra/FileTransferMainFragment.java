/*
 * Shows the saved transmission records in a list and starts the send and receive flows. initView
 * creates the adapter and RecyclerView. bindEvent dereferences that adapter, so it needs initView
 * to have run first; it then wires the layout clicks and the row callbacks. Each database read or
 * delete runs on the io scheduler and reports back on the main thread, where the empty label and
 * the adapter are updated, and every delete ends by calling loadRecords. Each send and receive
 * action first goes through XXPermissionManager's confirm prompt, and only a granted result starts
 * the next activity.
 */
package com.tool.newfile5.ui.mime.main.fra;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.kathline.library.common.ZFileTypeManage;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.FraMainFileTransferBinding;
import com.tool.newfile5.ui.dkplayer.DkPlayerActivity;
import com.tool.newfile5.ui.media.ImageShowActivity;
import com.tool.newfile5.ui.transmissio.SendActivity;
import com.tool.newfile5.ui.transmissio.TransferFileActivity;
import com.tool.newfile5.ui.transmissio.adapter.TransferRecordAdapter;
import com.tool.newfile5.utils.SimpleObserver;
import com.tool.newfile5.utils.VTBStringUtils;
import com.tool.newfile5.widget.dialog.ContactsInfoDialog;
import com.tool.newfile5.widget.dialog.FileMoreDialog;
import com.tool.newfile5.widget.dialog.FileTypeSelectDialog;
import com.vbft.filetransmission.dao.VbftDatabaseManager;
import com.vbft.filetransmission.entitys.TransmissionRecordEntity;
import com.vbft.filetransmission.ui.mime.transfer.ReceiverActivity;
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

import java.util.List;

public class FileTransferMainFragment extends BaseFragment<FraMainFileTransferBinding, BasePresenter> {

    private int type = 1;
    /**
     * Null until initView runs, and loadRecords returns early while it is still null.
     */
    private TransferRecordAdapter adapter;

    @Override
    public void bindEvent() {
        // Clicks from the bound layout go to onClickCallback, which dispatches on the view id.
        binding.setOnClickListener(this::onClickCallback);
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<TransmissionRecordEntity>() {
            @Override
            public void onItemClick(View view, int position, TransmissionRecordEntity entity) {
                // These file type codes match the ones sendFile passes to go2MediaList: 1 opens
                // the in-app image viewer, 2 the player, 5 shows the contact's name and number in
                // ContactsInfoDialog, and 6 installs the file as an app. Every other code,
                // including 3, falls through to ZFileTypeManage.
                if (entity.getFileType() == 1){
                    ImageShowActivity.startActivity(mContext,entity.getFilePath());
                }else if (entity.getFileType() == 2){
                    DkPlayerActivity.start(mContext, entity.getFilePath(), "", false);
                }else if (entity.getFileType() == 5){
                    new ContactsInfoDialog(mContext, entity).show();
                }else if (entity.getFileType() == 6){
                    AppUtils.installApp(entity.getFilePath());
                }else {
                    ZFileTypeManage.getTypeManager()
                            .openFile(entity.getFilePath(), view);
                }
            }
        });
        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<TransmissionRecordEntity>() {
            @Override
            public void onButtonClick(View view, int position, TransmissionRecordEntity data) {
                if (view.getId() == R.id.iv_select) {

                }else if (view.getId() == R.id.iv_more){
                    // The dialog gets the record's file path and the constant 1. A delete removes
                    // the database record through deleteRecord. A rename only reloads the list
                    // from the database, and this callback writes nothing back to the record.
                    new FileMoreDialog(mContext, data.getFilePath(), 1,new FileMoreDialog.FileMoreListener(){

                        @Override
                        public void onDelete() {
                            deleteRecord(data);
                        }

                        @Override
                        public void onRenamed(String newName) {
                            loadRecords();
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * The DAO delete runs on the io scheduler. The source signals only completion, so the empty
     * onNext below never runs, and the toast and reload happen in onComplete on the main thread.
     * If the delete throws, onComplete is not reached, so neither the toast nor the reload
     * happens.
     */
    public void deleteRecord(TransmissionRecordEntity entity) {
        Observable.create(new ObservableOnSubscribe<List<TransmissionRecordEntity>>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<TransmissionRecordEntity>> emitter) throws Throwable {
                        VbftDatabaseManager.getInstance(requireContext())
                                .getTransmissionRecordDao().delete(entity);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<TransmissionRecordEntity>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<TransmissionRecordEntity> list) {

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
        // Starts with no data. Rows arrive when loadRecords runs in onResume.
        adapter = new TransferRecordAdapter(mContext, null, R.layout.item_file_transfer_record);
        binding.rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // 10dp is converted to pixels before it is passed to the padding decoration.
        binding.rv.addItemDecoration(new SimplePaddingDecoration(mContext, SizeUtils.dp2px(10)));
        binding.rv.setAdapter(adapter);
        // Pairs with the showForPage call in onResume, which passes PageKey.FILE_TRANSFER for this
        // page.
        ArrayUtils2.getInstance().attachToContainer(getActivity(), binding.container);
    }

    private void setGenderAvatar() {
    }

    @Override
    public void onClickCallback(View v) {
        // Only the receive and send icons are handled. A click on any other view id does nothing.
        int id = v.getId();
        if (id == R.id.iv_receive_file) {
            toReceiveFile();
        }else if (id == R.id.iv_send_file) {
            sendFile();
        }

    }

    /**
     * Each option passes its own type code to go2MediaList. For example, the video option passes
     * 2, and TransferFileActivity receives that 2 once storage permission is granted. The app
     * option passes 6 and the contact option passes 5. A view id outside these five starts
     * nothing.
     */
    private void sendFile() {
        new FileTypeSelectDialog(mContext, view -> {
            if (view.getId() == R.id.tv_send_picture) {
                go2MediaList(1);
            } else if (view.getId() == R.id.tv_send_video) {
                go2MediaList(2);
            } else if (view.getId() == R.id.tv_send_audio) {
                go2MediaList(3);
            } else if (view.getId() == R.id.tv_send_app) {
                go2MediaList(6);
            } else if (view.getId() == R.id.tv_send_contact) {
                go2MediaList(5);
            }
        }).show();
    }

    /**
     * The parameter hides the type field, so the listener starts TransferFileActivity with the
     * code chosen in sendFile. Only read and write external storage are requested. A denial shows
     * a short toast and starts nothing.
     */
    private void go2MediaList(int type) {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true,
                "", "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途",
                true, VTBStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean granted) {
                        if (granted) {
                            TransferFileActivity.start(requireContext(), type);
                        } else {
                            ToastUtils.showShort("请授予存储权限");
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void toReceiveFile() {
        // From API 29 (Q) on, at least one location provider must be on before permissions are
        // requested. If both are off, the method only opens the system location settings, and the
        // user has to tap receive again.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //没开GPS，打开GPS
            if (isLocationEnabled(mContext) == false) {
                openGPS(mContext);
            }else{
                // Storage and fine location are requested together, and ReceiverActivity opens
                // only if they are granted. A denial starts nothing and shows no toast here.
                XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true,
                        "", "当前功能需要使用存储和位置权限, 点击确定查看授权详细信息和服务的具体功能用途",
                        true, VTBStringUtils.getPersmissionsPrompt(mContext),
                        new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean granted) {
                                if (granted) {
                                    skipAct(ReceiverActivity.class);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }else{
            // Below API 29 the same request runs at once, without the location-provider check.
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true,
                    "", "当前功能需要使用存储和位置权限, 点击确定查看授权详细信息和服务的具体功能用途",
                    true, VTBStringUtils.getPersmissionsPrompt(mContext),
                    new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean granted) {
                            if (granted) {
                                skipAct(ReceiverActivity.class);
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records written while another screen was in front,
        // and it also fills the list the first time after initView.
        loadRecords();
        // Passes this page's key, matching the container attached in initView.
        ArrayUtils2.getInstance().showForPage(getActivity(), PageKey.FILE_TRANSFER);

    }

    private void loadRecords() {
        // Called from onResume, the rename callback and both delete methods. This guard skips the
        // query if the adapter does not exist yet.
        if (adapter == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<TransmissionRecordEntity>>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<TransmissionRecordEntity>> emitter) throws Throwable {
                        // Runs queryAll on the io scheduler and emits one list. The source never
                        // completes, so the observer only ever sees this single onNext.
                        emitter.onNext(VbftDatabaseManager.getInstance(requireContext()).getTransmissionRecordDao().queryAll());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<TransmissionRecordEntity>>() {
                    @Override
                    public void onNext(List<TransmissionRecordEntity> list) {
                        // A null or empty result shows the empty label. Any other result hides it.
                        if (list == null || list.isEmpty()) {
                            binding.tvDataEmpty.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvDataEmpty.setVisibility(View.GONE);
                        }
                        // The adapter receives the list as delivered, even when it is null, and
                        // always on the main thread.
                        adapter.addAllAndClear(list);
                    }
                });
    }

    public static FileTransferMainFragment newInstance() {
        return new FileTransferMainFragment();
    }

    private void toSendFile(String deviceName) {
        // Requests only read and write external storage. If granted, SendActivity starts with the
        // given name under the extra key "deviceName". If denied, a short toast appears.
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true,
                "", "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途",
                true, VTBStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(requireContext(), SendActivity.class);
                            intent.putExtra("deviceName", deviceName);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("请授予存储权限");
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_file_transfer;
    }

    public static final boolean isLocationEnabled(final Context context) {
        // Looks up the platform LocationManager from the passed context, so this static method
        // needs no fragment state.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Returns true if either provider is on. For example, GPS off with the network provider on
        // gives true. Only both providers off gives false, and that case sends toReceiveFile to
        // openGPS.
        return gps || network;

    }

    //跳转系统GPS设置画面
    public void openGPS(Context mContext) {
        // The parameter hides the mContext field and is used only for the toast. The settings
        // screen is started from the fragment with request code 3000.
        Toast.makeText(mContext, "当前应用缺少必要权限。请点击设置-权限-打开所需权限", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 3000);
    }

    public void deleteRecord(List<TransmissionRecordEntity> list) {
        // The batch form of deleteRecord. It passes the whole list to the DAO in one call on the
        // io scheduler, then shows one toast and does one reload on completion.
        Observable.create(new ObservableOnSubscribe<List<TransmissionRecordEntity>>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<TransmissionRecordEntity>> emitter) throws Throwable {
                        VbftDatabaseManager.getInstance(requireContext())
                                .getTransmissionRecordDao().delete(list);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<TransmissionRecordEntity>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<TransmissionRecordEntity> list) {

                    }

                    @Override
                    public void onComplete() {
                        ToastUtils.showShort("删除成功");
                        loadRecords();
                    }
                });
    }
}
