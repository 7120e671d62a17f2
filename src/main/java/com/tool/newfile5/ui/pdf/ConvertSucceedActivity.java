/*
 * Shows the result of a conversion and lets the user preview or share the output file. A caller
 * passes a file path as an intent extra through goConvertSucceedActivity. Each onStart turns that
 * path into a File, stores it in the view model's LiveData and hides the preview button for
 * zip-format files. The preview and share clicks then read the file back from that LiveData.
 * onStart relies on initView having already created convertSucceedViewModel.
 */
package com.tool.newfile5.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivityConvertSucceedBinding;
import com.tool.newfile5.utils.DocumentUtils;
import com.tool.newfile5.utils.WordPreviewUtils;
import com.zalvavan.basealbum.utils.VtbShareUtils;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

import java.io.File;

public class ConvertSucceedActivity extends BaseActivity<ActivityConvertSucceedBinding, BasePresenter> {

    public static final String INTENT_KEY_FILEPATH = "INTENT_KEY_FILEPATH";

    private ConvertSucceedViewModel convertSucceedViewModel;
    private ViewModelProvider viewModelProvider;

    /**
     * filePath must not be null, because onStart passes it straight to new File, which throws on
     * null.
     */
    public static void goConvertSucceedActivity(Context context, String filePath) {
        Intent intent = new Intent(context, ConvertSucceedActivity.class);
        intent.putExtra(INTENT_KEY_FILEPATH, filePath);
        context.startActivity(intent);
    }

    /**
     * The File comes from the LiveData that onStart fills, so this works only after onStart has
     * run.
     */
    private void startDocumentPreview() {
        File file = convertSucceedViewModel.convertFile.getValue();
        WordPreviewUtils.openFileIntent(mContext, file.getPath());
    }

    @Override
    public void initView() {
        // The provider is created once and then reused, so repeated initView calls get the same
        // ViewModel instance.
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(this);
        }
        convertSucceedViewModel = viewModelProvider.get(ConvertSucceedViewModel.class);

        binding.setConvertSucceedViewModel(convertSucceedViewModel);
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()) {
            case R.id.iv_title_back:
                onBackPressed();
                break;
            case R.id.tv_preview:
                // 打开文档预览
                startDocumentPreview();
                break;
            case R.id.tv_share:
                // 分享文件
                VtbShareUtils.shareFile(mContext, mContext.getPackageName() + ".fileProvider", convertSucceedViewModel.convertFile.getValue().getAbsolutePath());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_convert_succeed);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onStart reads getIntent(), so replacing the intent here makes a reused activity show the
        // newly passed path.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so the LiveData and the preview button are set again
        // whenever the screen comes back into view.
        String filePath = getIntent().getStringExtra(INTENT_KEY_FILEPATH);
        convertSucceedViewModel.convertFile.setValue(new File(filePath));
        // The extension is upper-cased before the lookup, so both "a.zip" and "a.ZIP" are checked
        // as "ZIP" against DocumentUtils.ZIP_FORMAT.
        if (ArrayUtils.contains(DocumentUtils.ZIP_FORMAT, FileUtils.getFileExtension(filePath).toUpperCase())) {
            binding.tvPreview.setVisibility(View.GONE);
        } else {
            binding.tvPreview.setVisibility(View.VISIBLE);
        }
    }
}
