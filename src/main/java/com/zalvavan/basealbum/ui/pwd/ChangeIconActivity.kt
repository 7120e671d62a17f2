/*
 * Shows the change-icon screen with a back button and a submit button that opens ChangeIconDialog.
 * The dialog's confirm callback does nothing here, so all icon switching happens inside the
 * dialog.
 */
package com.zalvavan.basealbum.ui.pwd

import android.os.Bundle
import android.view.View
import com.zalvavan.basealbum.R
import com.zalvavan.basealbum.databinding.ActivityChangeIconBinding
import com.zalvavan.basealbum.widget.dialog.ChangeIconDialog
import com.viterbi.common.base.BaseActivity
import com.viterbi.common.base.BasePresenter

class ChangeIconActivity : BaseActivity<ActivityChangeIconBinding?, BasePresenter<*, *>?>() {
    override fun onClickCallback(v: View?) {
        when (v?.id) {
            R.id.iv_title_back -> {
                finish()
            }

            R.id.tv_submit -> {
                val iconDialog = ChangeIconDialog(mContext, object : ChangeIconDialog.IconChangeListener {
                    override fun onConfirm() {
                    }
                })
                iconDialog.show()
            }
        }
    }

    override fun bindEvent() {
        // Clicks wired through the layout binding reach onClickCallback, which dispatches by view
        // id and ignores any other id.
        binding!!.setOnClickListener { v -> onClickCallback(v) }
    }

    override fun initView() {
        binding!!.include.setTitleStr("更换图标")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataBindingLayout(R.layout.activity_change_icon)
    }
}
