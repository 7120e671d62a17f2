/*
 * Hosts a two-tab pager with archive and extraction-record titles over a CompressFileFragment page
 * and a CompressRecordFragment page, both created with argument 1. On the first call, initTabs
 * builds the adapter, the tab-colour listener and the pager. On every call it clears and refills
 * the pages and replaces the TabLayoutMediator, so the tabs are regenerated from the current
 * titles. Tab colours change through the selection listener, which depends on each tab's custom
 * view being the TextView made in onConfigureTab.
 */
package com.tool.newfile5.ui.mime.main.fra;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.kwad.sdk.R;
import com.tool.newfile5.databinding.FraMainThreeBinding;
import com.tool.newfile5.ui.compress.CompressFileFragment;
import com.tool.newfile5.ui.compress.CompressRecordFragment;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.basecore.PageType;
import com.viterbi.basecore.ArrayUtils2;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.XXPermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 解压
 */
public class ThreeMainFragment extends BaseFragment<FraMainThreeBinding, BasePresenter> {
    /**
     * Stays null until the first initTabs, and its null check guards the one-time setup.
     */
    private ViewPager2Adapter v2Adapter;
    /**
     * Kept so a later initTabs can detach the old mediator before attaching a new one.
     */
    private TabLayoutMediator mMediator;
    List<Fragment> mFragmentList;


    private String[] getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //android 11的权限
            return new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
        } else {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",};
        }
    }

    private void initTabs() {
        // This block runs only on the first call, so the listener and the adapter are never added
        // twice.
        if (v2Adapter == null) {
            v2Adapter = new ViewPager2Adapter(this);
            // A limit of 2 covers both pages, so neither page is dropped while the other is shown.
            binding.viewpager.setOffscreenPageLimit(2);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The cast depends on onConfigureTab having installed a TextView as this tab's
                    // custom view.
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(getResources().getColor(R.color.white, null));
                    textView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView textView = (TextView) tab.getCustomView();
                    // 0xff999999 is opaque grey, the same colour onConfigureTab gives every new
                    // tab.
                    textView.setTextColor(0xff999999);
                    textView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


            binding.viewpager.setAdapter(v2Adapter);
        }

        // Clearing first keeps a repeated call from appending duplicate pages.
        v2Adapter.clearAllFragment();

        List<String> titles = new ArrayList<>();
        titles.add("压缩包");
        titles.add("解压记录");

        mFragmentList = new ArrayList<>();

        // The argument 1 differs from the 0 that TwoMainFragment passes to the same two fragment
        // classes.
        mFragmentList.add(CompressFileFragment.newInstance(1));
        mFragmentList.add(CompressRecordFragment.newInstance(1));

        for (Fragment f : mFragmentList) {
            v2Adapter.addFragment(f);
        }


        if (mMediator != null) {
            // Detaching the previous mediator stops it from rebuilding tabs alongside the new one.
            mMediator.detach();
        }

        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // position indexes titles, so titles needs one entry per page in mFragmentList.
                // With two of each, positions 0 and 1 map in order.
                String title = titles.get(position);
                TextView textView = new TextView(mContext);
                textView.setText(title);
                textView.setTextSize(16);
                textView.setTextColor(0xff999999);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(com.lhzgytd.gard.R.drawable.tab_background);
                tab.setCustomView(textView);
            }
        });
        // attach creates one tab per adapter page and runs onConfigureTab for each.
        mMediator.attach();
        v2Adapter.notifyDataSetChanged();

        binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

    }


    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }


    /**
     * Runs the callback with true only when every requested storage permission is granted; a
     * refusal shows a toast instead.
     */
    private void requestPermission(final XXPermissionManager.PermissionListener callback) {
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
        initTabs();
        // The tabs are built before the container is handed to ArrayUtils2.
        ArrayUtils2.getInstance().attachToContainer(getActivity(), binding.container);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
        }
    }


    @Override
    public int onSetLayoutId() {
        return com.lhzgytd.gard.R.layout.fra_main_three;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to this page calls showForPage with PAGE_THREE.
        ArrayUtils2.getInstance().showForPage(getActivity(), PageType.PAGE_THREE);
    }

}
