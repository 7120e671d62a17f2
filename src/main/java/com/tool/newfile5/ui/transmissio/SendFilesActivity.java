package com.tool.newfile5.ui.transmissio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivitySendFilesBinding;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

/**
 * Picks a file of any kind for the device named by "deviceName": one tab per kind (pictures,
 * videos, audio, contacts, apps). The list's send button hands the file to sendFile, which opens
 * the send screen for that device.
 */
public class SendFilesActivity extends BaseActivity<ActivitySendFilesBinding, BasePresenter> {

    private static final String EXTRA_DEVICE_NAME = "deviceName";
    /**
     * The kinds in tab order, as the file type codes of the transfer.
     */
    private static final int[] TYPES = {1, 2, 3, 5, 6};

    private String deviceName;

    public static void start(Context context, String deviceName) {
        Intent intent = new Intent(context, SendFilesActivity.class);
        intent.putExtra(EXTRA_DEVICE_NAME, deviceName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_send_files);
    }

    @Override
    public void initView() {
        deviceName = getIntent().getStringExtra(EXTRA_DEVICE_NAME);
        binding.include.setTitleStr("选择文件");
        binding.viewpager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return TransferFileActivity.createList(TYPES[position]);
            }

            @Override
            public int getItemCount() {
                return TYPES.length;
            }
        });
        new TabLayoutMediator(binding.tabLayout, binding.viewpager,
                (tab, position) -> tab.setText(TransferFileActivity.getTitle(TYPES[position]))).attach();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    public void sendFile(String path, int type) {
        SendActivity.start(mContext, path, type, deviceName);
    }
}
