/*
 * Shows the password settings screen, where submit and clear open InputPwdActivity with a mode
 * number that depends on whether a password is stored under the "file_password" preference key.
 * Button labels and the clear button's visibility are refreshed in onResume, so they follow any
 * change made on the input screen.
 */
package com.zalvavan.basealbum.ui.pwd

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zalvavan.basealbum.R
import com.zalvavan.basealbum.databinding.ActivityAppPasswordBinding
import com.viterbi.common.base.BaseActivity
import com.viterbi.common.base.BasePresenter
import com.viterbi.common.utils.SharedPreferencesUtil

class AppPwdSetActivity : BaseActivity<ActivityAppPasswordBinding, BasePresenter<*, *>>() {
    override fun onClickCallback(v: View?) {
        when (v?.id) {
            R.id.iv_title_back -> {
                finish()
            }

            R.id.tv_submit -> {
                // Passes mode 2 when a password is already stored and mode 1 when none is.
                skip(if (hasPwd()) 2 else 1)
            }

            R.id.tv_clear_pwd -> {
                skip(3)
            }
        }
    }

    override fun bindEvent() {
        binding.setOnClickListener { v -> onClickCallback(v) }
    }

    override fun initView() {
        binding.include.setTitleStr("密码设置")
    }

    private fun skip(type: Int) {
        InputPwdActivity.start(mContext, type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataBindingLayout(R.layout.activity_app_password)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once, so returning after setting or clearing shows the
        // current state. With no password, the clear button is hidden but keeps its layout space.
        if (!hasPwd()) {
            binding.tvSubmit.text = "设置密码"
            binding.tvClearPwd.visibility = View.INVISIBLE
        } else {
            binding.tvSubmit.text = "修改密码"
            binding.tvClearPwd.visibility = View.VISIBLE
        }
    }

    /**
     * A missing entry and an empty string both count as no password.
     */
    private fun hasPwd(): Boolean {
        return !TextUtils.isEmpty(
            SharedPreferencesUtil.getString(
                mContext,
                "file_password"
            )
        )
    }
}
