/*
 * Hosts a two-tab pager with file and compression-record titles over a CompressFileFragment page
 * and a CompressRecordFragment page, both created with argument 0. On the first call, initTabs
 * builds the adapter, the tab-colour listener and the pager. On every call it clears and refills
 * the pages and swaps in a new TabLayoutMediator, so the tabs match the current titles. The
 * selection listener recolours tabs and relies on onConfigureTab having given each tab a TextView
 * custom view.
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
import com.tool.newfile5.databinding.FraMainTwoBinding;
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

public class TwoMainFragment extends BaseFragment<FraMainTwoBinding, BasePresenter> {
    /**
     * Null until the first initTabs; its null check guards the one-time setup of the listener and
     * the adapter.
     */
    private ViewPager2Adapter v2Adapter;
    /**
     * Kept so a repeated initTabs can detach the old mediator before the new one attaches.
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
        if (v2Adapter == null) {
            v2Adapter = new ViewPager2Adapter(this);
            // Two offscreen pages cover the whole pager, so both pages stay alive while tabs
            // switch.
            binding.viewpager.setOffscreenPageLimit(2);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The cast depends on onConfigureTab having set a TextView as this tab's
                    // custom view.
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(getResources().getColor(R.color.white, null));
                    textView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView textView = (TextView) tab.getCustomView();
                    // Opaque grey, matching the colour every tab starts with in onConfigureTab.
                    textView.setTextColor(0xff999999);
                    textView.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


            binding.viewpager.setAdapter(v2Adapter);
        }

        // Clearing first prevents duplicate pages when this method runs again.
        v2Adapter.clearAllFragment();

        List<String> titles = new ArrayList<>();
        titles.add("文件");
        titles.add("压缩记录");

        mFragmentList = new ArrayList<>();

        // The argument 0 is what separates these pages from the same classes created with 1 in
        // ThreeMainFragment.
        mFragmentList.add(CompressFileFragment.newInstance(0));
        mFragmentList.add(CompressRecordFragment.newInstance(0));

        for (Fragment f : mFragmentList) {
            v2Adapter.addFragment(f);
        }


        if (mMediator != null) {
            // Without this detach, the old mediator would keep regenerating tabs alongside the new
            // one.
            mMediator.detach();
        }

        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // titles and mFragmentList must have equal length, because position runs over the
                // adapter's pages. Here, pages 0 and 1 get the two titles in order.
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
        // attach builds one tab per page and calls onConfigureTab for each.
        mMediator.attach();
        v2Adapter.notifyDataSetChanged();

        binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

    }


    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }


    /**
     * Forwards true to the callback only when all storage permissions are granted; otherwise a
     * toast asks for them and the callback is skipped.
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
        // The tabs are set up before the container is passed to ArrayUtils2.
        ArrayUtils2.getInstance().attachToContainer(getActivity(), binding.container);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
        }
    }


    @Override
    public int onSetLayoutId() {
        return com.lhzgytd.gard.R.layout.fra_main_two;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the page resumes, showForPage is called with PAGE_TWO.
        ArrayUtils2.getInstance().showForPage(getActivity(), PageType.PAGE_TWO);
    }

}
