/*
 * Builds the five tab pages in initView, reusing any page the fragment manager restored under its
 * tag, and keeps them in pages at the same index as their tab in tabs. showPage is the only place
 * pages are added, shown or hidden, and it marks the matching tab selected. A tab click maps the
 * view id to its index in tabs and calls showPage.
 */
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

    /**
     * Tags are "page" plus the tab index, e.g. "page2" for the unzip tab; showPage adds pages
     * under them and initView looks them up.
     */
    private static final String PAGE_TAG = "page";

    /**
     * Indexed like tabs: pages.get(i) belongs to tabs[i].
     */
    private final List<Fragment> pages = new ArrayList<>();
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
    }

    @Override
    public void initView() {
        tabs = new TextView[]{binding.tvMain01, binding.tvMain02, binding.tvMain03, binding.tvMain04, binding.tvMain05};
        // A fresh instance is made for every tab even when a restored one is used; the unused ones
        // are dropped.
        Fragment[] made = {OneMainFragment.newInstance(), TwoMainFragment.newInstance(),
                ThreeMainFragment.newInstance(), FourMainFragment.newInstance(), FileTransferMainFragment.newInstance()};
        for (int i = 0; i < made.length; i++) {
            // A screen rebuilt after the system dropped it gets its pages back from the manager.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(PAGE_TAG + i);
            pages.add(restored != null ? restored : made[i]);
        }
        // The first tab is shown on each initView, including after a rebuild.
        showPage(0);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        // Clicks on views that are not tabs match no id and change nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].getId() == view.getId()) {
                showPage(i);
            }
        }
    }

    private void showPage(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            Fragment page = pages.get(i);
            if (i == index) {
                // Only the first visit adds the page; later visits just show it.
                if (!page.isAdded()) {
                    transaction.add(R.id.fl_container, page, PAGE_TAG + i);
                }
                // The shown page may reach RESUMED, so its onResume runs each time it is picked.
                transaction.show(page).setMaxLifecycle(page, Lifecycle.State.RESUMED);
            } else if (page.isAdded()) {
                // Hidden pages are capped at STARTED, which pauses a resumed page when another tab
                // is picked; pages never added are left alone.
                transaction.hide(page).setMaxLifecycle(page, Lifecycle.State.STARTED);
            }
        }
        transaction.commit();
        // Exactly one tab is marked selected: the one at index.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}
