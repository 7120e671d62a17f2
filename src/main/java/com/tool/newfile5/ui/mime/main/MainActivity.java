package com.tool.newfile5.ui.mime.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivityMainBinding;
import com.tool.newfile5.ui.mime.main.fra.FileTransferMainFragment;
import com.tool.newfile5.ui.mime.main.fra.FourMainFragment;
import com.tool.newfile5.ui.mime.main.fra.OneMainFragment;
import com.tool.newfile5.ui.mime.main.fra.ThreeMainFragment;
import com.tool.newfile5.ui.mime.main.fra.TwoMainFragment;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: five tabs (home, compress, unzip, PDF, transfer) picked from the bottom bar.
 * A tab's page is made on its first visit and kept; only the shown page is resumed, so each page's
 * onResume runs when it comes into view.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, BasePresenter> {

    private final List<Fragment> pages = new ArrayList<>();
    private TextView[] tabs;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
    }

    @Override
    public void initView() {
        tabs = new TextView[]{binding.tvMain01, binding.tvMain02, binding.tvMain03, binding.tvMain04, binding.tvMain05};
        pages.add(OneMainFragment.newInstance());
        pages.add(TwoMainFragment.newInstance());
        pages.add(ThreeMainFragment.newInstance());
        pages.add(FourMainFragment.newInstance());
        pages.add(FileTransferMainFragment.newInstance());
        showPage(0);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].getId() == view.getId()) {
                showPage(i);
            }
        }
    }

    private void showPage(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment page = pages.get(index);
        if (!page.isAdded()) {
            transaction.add(R.id.fl_container, page);
        }
        transaction.show(page).setMaxLifecycle(page, Lifecycle.State.RESUMED);
        if (current >= 0) {
            Fragment old = pages.get(current);
            transaction.hide(old).setMaxLifecycle(old, Lifecycle.State.STARTED);
        }
        transaction.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}
