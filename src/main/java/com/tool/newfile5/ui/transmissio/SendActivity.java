package com.tool.newfile5.ui.transmissio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivitySendBinding;
import com.vbft.filetransmission.FileSender;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;

import java.io.File;

/**
 * The send screen for one file (type 1 picture, 2 video, 3 audio, 5 contact, 6 app) to the
 * device named by "deviceName", or to the nearby receiver when none is named. Opened with a device
 * but no file, the button picks the file first (SendFilesActivity). Sending hands the file to the
 * transfer module, which records it in the transfer records.
 */
public class SendActivity extends BaseActivity<ActivitySendBinding, BasePresenter> {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_TYPE = "type";
    static final String EXTRA_DEVICE_NAME = "deviceName";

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
                startActivity(new Intent(mContext, SendFilesActivity.class).putExtra(EXTRA_DEVICE_NAME, deviceName));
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
        FileSender.send(mContext, path, type);
        ToastUtils.showShort("发送成功");
        finish();
    }
}
