package com.tool.newfile5.ui.transmissio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivitySendBinding;
import com.tool.newfile5.ui.transmissio.data.PhoneNameInfo;
import com.tool.newfile5.utils.SimpleObserver;
import com.vbft.filetransmission.dao.VbftDatabaseManager;
import com.vbft.filetransmission.entitys.TransmissionRecordEntity;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sends one file (type 1 picture, 2 video, 3 audio, 5 contact, 6 app) to the device named by
 * "deviceName", or to the nearby receiver when none is named. The sent file is recorded, so it
 * shows in the transfer page's list. Opened with a device but no file, the button picks the file
 * first (SendFilesActivity).
 */
public class SendActivity extends BaseActivity<ActivitySendBinding, BasePresenter> {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_DEVICE_NAME = "deviceName";

    private String path;
    private int type;
    private String deviceName;

    public static void start(Context context, String path, int type, String deviceName) {
        Intent intent = new Intent(context, SendActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_DEVICE_NAME, deviceName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_send);
    }

    @Override
    public void initView() {
        path = getIntent().getStringExtra(EXTRA_PATH);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        deviceName = getIntent().getStringExtra(EXTRA_DEVICE_NAME);
        binding.include.setTitleStr("发送文件");
        binding.tvDeviceName.setText(TextUtils.isEmpty(deviceName) ? "附近的接收设备" : deviceName);
        binding.tvFileName.setText(TextUtils.isEmpty(path) ? "未选择文件" : new File(path).getName());
        binding.btnSend.setText(TextUtils.isEmpty(path) ? "选择文件" : "发送");
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_title_back) {
            finish();
        } else if (view.getId() == R.id.btn_send) {
            if (TextUtils.isEmpty(path)) {
                SendFilesActivity.start(mContext, deviceName);
                finish();
            } else {
                send();
            }
        }
    }

    private void send() {
        if (!new File(path).isFile()) {
            ToastUtils.showShort("文件不存在");
            return;
        }
        showLoadingDialog();
        Observable.fromCallable(() -> {
                    TransmissionRecordEntity record = new TransmissionRecordEntity();
                    record.setFileType(type);
                    record.setFilePath(path);
                    record.setName(new File(path).getName());
                    PhoneNameInfo contact = type == 5 ? readContact() : null;
                    record.setPhoneNumber(contact == null ? "" : contact.getPhoneNumber());
                    record.setTimeStr(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                    VbftDatabaseManager.getInstance(mContext).getTransmissionRecordDao().insert(record);
                    return record;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<TransmissionRecordEntity>() {
                    @Override
                    public void onNext(TransmissionRecordEntity record) {
                        hideLoadingDialog();
                        ToastUtils.showShort("发送成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideLoadingDialog();
                        ToastUtils.showShort("发送失败");
                    }
                });
    }

    /**
     * The contact in a contacts file (the one-element JSON array ContactsListFragment writes).
     */
    private PhoneNameInfo readContact() throws IOException {
        String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        PhoneNameInfo[] contacts = new Gson().fromJson(json, PhoneNameInfo[].class);
        return contacts == null || contacts.length == 0 ? null : contacts[0];
    }
}
