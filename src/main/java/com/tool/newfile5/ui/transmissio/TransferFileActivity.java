/*
 * Shows one list fragment, chosen by the type extra, under a matching title. The list fragment
 * calls back into sendFile, which opens SendActivity with the path, the type and this screen's own
 * "deviceName" extra. start sets no device name, so a picker opened through it sends to the nearby
 * receiver; a picker opened from SendActivity carries the device name through.
 */
package com.tool.newfile5.ui.transmissio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivityTransferFileBinding;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

/**
 * Picks the file to send, from the list of one kind: 1 pictures, 2 videos, 3 audio, 5 contacts,
 * 6 apps. The list's send button hands the file to sendFile, which opens the send screen (for the
 * device named by "deviceName", if the send screen opened this one).
 */
public class TransferFileActivity extends BaseActivity<ActivityTransferFileBinding, BasePresenter> {

    /**
     * Read in initView with a default of 1, so a launch without it, such as SendActivity's, lists
     * pictures.
     */
    private static final String EXTRA_TYPE = "type";

    /**
     * Puts no device name, so sendFile later passes null and SendActivity targets the nearby
     * receiver.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TransferFileActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_transfer_file);
    }

    @Override
    public void initView() {
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        binding.include.setTitleStr(getTitle(type));
        // A recreated screen already has its list restored in the container, so a new one is added
        // only the first time.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, createList(type)).commit();
        }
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
        // The device name comes from this activity's own intent, e.g. the value SendActivity put
        // when it opened SendFilesActivity.
        SendActivity.start(mContext, path, type, getIntent().getStringExtra(SendActivity.EXTRA_DEVICE_NAME));
    }

    /**
     * 1, 2 and any unlisted type fall to PictureListFragment, which scans pictures for 1 and
     * videos otherwise.
     */
    private static Fragment createList(int type) {
        switch (type) {
            case 3:
                return AudioListFragment.newInstance();
            case 5:
                return ContactsListFragment.newInstance();
            case 6:
                return AppListFragment.newInstance();
            default:
                return PictureListFragment.newInstance(type);
        }
    }

    /**
     * Any type other than 1, 2, 3 or 5 gets the apps title "应用".
     */
    private static String getTitle(int type) {
        switch (type) {
            case 1:
                return "图片";
            case 2:
                return "视频";
            case 3:
                return "音频";
            case 5:
                return "联系人";
            default:
                return "应用";
        }
    }
}
