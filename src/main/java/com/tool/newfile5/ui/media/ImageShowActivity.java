/*
 * start puts the picture path in the intent. initView sets the included title bar's text to the
 * file name, and Glide loads the path into the image view. bindEvent routes clicks to
 * onClickCallback, which closes the screen when the back button is pressed.
 */
package com.tool.newfile5.ui.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivityImageShowBinding;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

/**
 * Shows one picture, titled with its file name.
 */
public class ImageShowActivity extends BaseActivity<ActivityImageShowBinding, BasePresenter> {

    private static final String EXTRA_PATH = "path";

    public static void startActivity(Context context, String path) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_image_show);
    }

    @Override
    public void initView() {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // utilcode's getFileName keeps the part after the last separator, so /a/b/cat.jpg is
        // titled cat.jpg.
        binding.include.setTitleStr(FileUtils.getFileName(path));
        Glide.with(this).load(path).into(binding.iv);
    }

    @Override
    public void bindEvent() {
        // The layout's click variable is set to onClickCallback; only the back button's id is
        // handled there.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        // Clicks from any other id are ignored.
        if (view.getId() == R.id.iv_title_back) {
            finish();
        }
    }
}
