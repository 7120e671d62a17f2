/*
 * Forwards at once to MainActivity and finishes, so nothing is shown here beyond its layout.
 */
package com.tool.newfile5.ui.mime.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivityLauncherBinding;
import com.tool.newfile5.ui.mime.main.MainActivity;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

/**
 * The start screen, also the target of the launcher-icon aliases: it opens the main screen and
 * closes itself.
 */
public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);
    }

    @Override
    public void initView() {
        startActivity(new Intent(mContext, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View view) {
    }
}
