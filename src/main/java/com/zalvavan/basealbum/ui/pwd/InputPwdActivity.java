package com.zalvavan.basealbum.ui.pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.SharedPreferencesUtil;
import com.viterbi.common.utils.ToastUtils;
import com.zalvavan.basealbum.R;
import com.zalvavan.basealbum.databinding.ActivityInputPwdBinding;
import com.zalvavan.basealbum.widget.view.PasswordKeyboardView;

/**
 * Types the app password on the numeric keyboard, one dot per digit. Mode 1 sets a password (typed
 * twice), mode 2 changes it (the saved one first, then the new one twice), mode 3 clears it after
 * the saved one is typed. The password lives under "file_password", where AppPwdSetActivity reads
 * it.
 */
public class InputPwdActivity extends BaseActivity<ActivityInputPwdBinding, BasePresenter> {
    private static final String KEY_PASSWORD = "file_password";
    private static final int PASSWORD_LENGTH = 4;

    private int type;
    private final StringBuilder input = new StringBuilder();
    // Modes 2 and 3: whether the saved password has been typed correctly.
    private boolean oldPasswordChecked;
    // The first entry of the new password, waiting for the repeat.
    private String firstEntry;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, InputPwdActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_input_pwd);
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 1);
        binding.include.setTitleStr(type == 1 ? "设置密码" : type == 2 ? "修改密码" : "清除密码");
        binding.indicator.setPasswordLength(PASSWORD_LENGTH);
        binding.tvTips.setText(type == 1 ? "请输入密码" : "请输入原密码");
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.keyboard.setIOnKeyboardListener(new PasswordKeyboardView.PasswordKeyListener() {
            @Override
            public void onDelete() {
                if (input.length() > 0) {
                    input.deleteCharAt(input.length() - 1);
                    binding.indicator.delete();
                }
            }

            @Override
            public void onInput(String string) {
                if (input.length() < PASSWORD_LENGTH) {
                    input.append(string);
                    binding.indicator.selectNext();
                    if (input.length() == PASSWORD_LENGTH) {
                        onPasswordEntered(input.toString());
                    }
                }
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    /**
     * Each complete entry empties the dots and moves one step on.
     */
    private void onPasswordEntered(String password) {
        input.setLength(0);
        binding.indicator.clearSelection();
        if (type != 1 && !oldPasswordChecked) {
            if (!TextUtils.equals(password, SharedPreferencesUtil.getString(mContext, KEY_PASSWORD))) {
                ToastUtils.showShort("密码错误");
            } else if (type == 3) {
                SharedPreferencesUtil.putString(mContext, KEY_PASSWORD, "");
                ToastUtils.showShort("密码已清除");
                finish();
            } else {
                oldPasswordChecked = true;
                binding.tvTips.setText("请输入新密码");
            }
            return;
        }
        if (firstEntry == null) {
            firstEntry = password;
            binding.tvTips.setText("请再次输入密码");
        } else if (firstEntry.equals(password)) {
            SharedPreferencesUtil.putString(mContext, KEY_PASSWORD, password);
            ToastUtils.showShort(type == 1 ? "设置成功" : "修改成功");
            finish();
        } else {
            firstEntry = null;
            ToastUtils.showShort("两次输入的密码不一致");
            binding.tvTips.setText(type == 1 ? "请输入密码" : "请输入新密码");
        }
    }
}
