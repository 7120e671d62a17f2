/*
 * Shows a bottom-anchored, full-width dialog offering delete and rename actions for a folder and
 * reports the choice through FolderEditListener. The constructor's context is stored in
 * dialogContext during init and used later to inflate the layout in onCreate, so binding is set
 * only once the dialog has been created.
 */
package com.zalvavan.basealbum.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.zalvavan.basealbum.R
import com.zalvavan.basealbum.databinding.VbalDialogFolderEditBinding

class FolderEditDialog(context: Context, private val listener: FolderEditListener) :
    Dialog(context, R.style.anim_dialog) {
    private lateinit var dialogContext: Context
    /**
     * This is public but lateinit, so reading it before the dialog is shown and onCreate has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VbalDialogFolderEditBinding

    init {
        setDialogContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window?.setGravity(Gravity.BOTTOM)
        val padding = SizeUtils.dp2px(12f)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 2、去掉Dialog的标题
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // 3、设置Dialog的具体宽高值
        val params = window?.attributes
        params?.width = ScreenUtils.getAppScreenWidth()
        window?.attributes = params

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(dialogContext),
            R.layout.vbal_dialog_folder_edit,
            null,
            false
        )
        setContentView(binding.root)


        binding.setOnClickListener { v: View ->
            onButtonClick(v)
        }

    }

    /**
     * Every routed click dismisses the dialog. tv_delete calls onDelete, tv_rename calls onRename,
     * and any other view only closes it.
     */
    fun onButtonClick(v: View) {
        dismiss()
        if (v.id == R.id.tv_delete) {
            listener.onDelete()
        } else if (v.id == R.id.tv_rename) {
            listener.onRename()
        }
    }

    interface FolderEditListener {
        fun onDelete()
        fun onRename()
    }

    /**
     * Changing the inflation context only takes effect if this is called before onCreate; after
     * that the layout is already inflated.
     */
    fun setDialogContext(dialogContext: Context) {
        this.dialogContext = dialogContext
    }

    fun getDialogContext(): Context {
        return dialogContext
    }

}
