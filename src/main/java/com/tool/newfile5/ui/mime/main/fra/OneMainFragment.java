/*
 * Home page that shows how much external storage is used and opens the local media list for one of
 * five categories. Each category tap first goes through requestPermission, which asks for storage
 * access suited to the Android version. It runs the given callback only once every permission is
 * granted. onResume refreshes the progress bar, the percentage and the size label each time the
 * page returns, so the figures follow files that were added or removed elsewhere.
 */
package com.tool.newfile5.ui.mime.main.fra;

import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.SDCardUtils;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.FraMainOneBinding;
import com.tool.newfile5.ui.media.LocalMediaListActivity;
import com.tool.newfile5.ui.mime.main.MineActivity;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.basecore.PageType;
import com.viterbi.basecore.ArrayUtils2;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.XXPermissionManager;

import java.text.MessageFormat;

public class OneMainFragment extends BaseFragment<FraMainOneBinding, BasePresenter> {
    private static final String TAG = "OneMainFragment";


    private String[] getPermission() {
        // From Android 11 (API 30) only the all-files access permission is requested; older
        // versions ask for both read and write storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //android 11的权限
            return new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
        } else {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",};
        }
    }


    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }


    private void requestPermission(final XXPermissionManager.PermissionListener callback) {
        // The callback receives true only when all permissions are granted. On refusal a toast
        // appears and the callback never runs, so the lambdas below ignore their parameter.
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean isAllGranted) {
                if (isAllGranted) {
                    if (callback != null) {
                        callback.requestResult(true);
                    }
                } else {
                    ToastUtils.showShort("请授予存储权限");
                }
            }
        }, getPermission());
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        ArrayUtils2.getInstance().showInContainer(getActivity(), binding.container5);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                skipAct(MineActivity.class);
                break;

            case R.id.tv_01:
                // Each row passes a different category string to LocalMediaListActivity: image,
                // video, audio, document or zip.
                requestPermission(isAllGranted -> LocalMediaListActivity.startActivity(mContext, "image"));
                break;
            case R.id.tv_02:
                requestPermission(isAllGranted -> LocalMediaListActivity.startActivity(mContext, "video"));
                break;
            case R.id.tv_03:
                requestPermission(isAllGranted -> LocalMediaListActivity.startActivity(mContext, "audio"));
                break;
            case R.id.tv_04:
                requestPermission(isAllGranted -> LocalMediaListActivity.startActivity(mContext, "document"));
                break;
            case R.id.tv_05:
                requestPermission(isAllGranted -> LocalMediaListActivity.startActivity(mContext, "zip"));
                break;
        }
    }


    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_one;
    }


    @Override
    public void onResume() {
        super.onResume();
        long total = SDCardUtils.getExternalTotalSize();
        long usable = SDCardUtils.getExternalAvailableSize();
        // Used share = 1 − usable/total, scaled to 0..100 and truncated. For example, 64 GB total
        // with 16 GB free gives 1 − 0.25 = 0.75, so the progress is 75.
        binding.progress.setProgress((int) ((1 - ((float) usable / (float) total)) * 100));
        // The same computation is repeated for the label, which gives "75%" in the example above.
        binding.tvProgress.setText(MessageFormat.format("{0}%", (int) ((1 - ((float) usable / (float) total)) * 100)));
        // Used space is total minus usable, shown over total, with both values converted by
        // bytes2kb.
        binding.tvStorage.setText(VTBStringUtils.bytes2kb(total - usable) + "/"
                + VTBStringUtils.bytes2kb(total));
        ArrayUtils2.getInstance().showForPage(getActivity(), PageType.PAGE_ONE);

    }

}
