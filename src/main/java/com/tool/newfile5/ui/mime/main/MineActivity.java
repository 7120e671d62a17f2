/*
 * Holds MyMainFragment in its container and has no behaviour of its own.
 */
package com.tool.newfile5.ui.mime.main;

import android.os.Bundle;
import android.view.View;

import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivityMineBinding;
import com.tool.newfile5.ui.mime.main.fra.MyMainFragment;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

/**
 * Hosts the settings page, MyMainFragment, whose back button closes this screen.
 */
public class MineActivity extends BaseActivity<ActivityMineBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_mine);
    }

    @Override
    public void initView() {
        // After the system rebuilds this screen the fragment manager restores the page into the
        // container, so the check stops a second copy being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, MyMainFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View view) {
    }
}
