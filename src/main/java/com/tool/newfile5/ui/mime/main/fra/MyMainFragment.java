/*
 * Builds the settings page: initView shows the cache size and a switch state, and onClickCallback
 * sends each row tap to a screen or an action. The privacy and terms rows open the same
 * UserPrivacyOrAgreementActivity and are told apart by the "type" extra. The clear-cache row
 * deletes nothing until the user confirms. The switch reads and writes its state through
 * ArrayUtils2, so the view shows whatever value is stored each time it is built.
 */
package com.tool.newfile5.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.lhzgytd.gard.R;
import com.tool.newfile5.common.App;
import com.tool.newfile5.databinding.FraMainMyBinding;
import com.tool.newfile5.utils.CacheUtils;
import com.viterbi.basecore.ArrayUtils2;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

public class MyMainFragment extends BaseFragment<FraMainMyBinding, BasePresenter> {

    public static MyMainFragment newInstance() {
        return new MyMainFragment();
    }


    @Override
    public void bindEvent() {
        // The layout's click variable is bound to onClickCallback, and the rows below also take
        // the fragment itself as their listener.
        binding.setOnClickListener(this::onClickCallback);
        binding.llMineMessage.setOnClickListener(this);
        binding.llMineAboutUs.setOnClickListener(this);
        binding.llMineYinsi.setOnClickListener(this);
        binding.llMineTiaokuan.setOnClickListener(this);
        binding.llMineClear.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // If measuring the cache throws, the stack trace is printed and tvCache keeps the text the
        // layout gave it.
        try {
            binding.tvCache.setText(CacheUtils.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isOpen = ArrayUtils2.getInstance().isPersonalizedEnabled(getActivity());
        // The stored state is applied before the listener is attached, so restoring it does not
        // write the same value straight back.
        binding.stGxh.setChecked(isOpen);
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ArrayUtils2.getInstance().setPersonalizedEnabled(getActivity(), isChecked);
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes the host activity rather than popping this fragment.
                requireActivity().finish();
                break;


            case R.id.ll_mine_yinsi:
                //隐私策略
                Intent yinsi = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                // "type" carries the enum constant's name to choose the privacy page. The terms
                // case below sends the agreement constant, and only this case adds the channel and
                // privacy-content extras.
                yinsi.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                yinsi.putExtra("replayCompanyName", "Example Corp");
                yinsi.putExtra("replayAppName", "gard助手");

                //app平台
                yinsi.putExtra("channelType", App.channelType);
                //app的隐私政策内容
                yinsi.putExtra("app_privacy", App.appPrivacy);
                startActivity(yinsi);
                break;
            case R.id.ll_mine_tiaokuan:
                //用户协议
                Intent tiaokuan = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                tiaokuan.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                tiaokuan.putExtra("replayCompanyName", "Example Corp");
                tiaokuan.putExtra("replayAppName", "gard助手");

                //app的用户条款
                tiaokuan.putExtra("app_terms", App.appTerms);
                startActivity(tiaokuan);
                break;

            case R.id.ll_mine_about_us:
                skipAct(AboutActivity.class);
                break;


            case R.id.ll_mine_message:
                skipAct(FeedbackActivity.class);
                break;


            case R.id.ll_mine_clear:
                // Cancel is a no-op, so the cache is cleared only from confirm.
                DialogUtil.showConfirmRreceiptDialog(mContext, "清理缓存", "是否清除缓存", new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        CacheUtils.clearAllCache(mContext);
                        ToastUtils.showShort("已清除缓存");
                        // The label is set to "0KB" directly instead of being measured again after
                        // clearing.
                        binding.tvCache.setText("0KB");
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }


    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_my;
    }


    @Override
    public void onResume() {
        super.onResume();
        setGenderAvatar();
    }

    private void setGenderAvatar() {
    }

}
