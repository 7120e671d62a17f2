/*
 * Shows a bottom-anchored, full-width dialog for picking one of six launcher icons from a
 * three-column grid, and on confirm switches the app's active launcher component. Tapping a grid
 * item records its component name in selectedComponent. Confirm then reads the previously saved
 * component from SPUtils, stores the new one, and passes both to IconAliasSwitcher.switchIcon. The
 * name saved under componentNameKey is the only state that outlives the dialog, and it defaults to
 * the LauncherActivity name used by the first entry.
 */
package com.zalvavan.basealbum.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launcher.icon.alias.IconAliasSwitcher
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.zalvavan.basealbum.R
import com.zalvavan.basealbum.databinding.VbalDialogChangeIconBinding
import com.zalvavan.basealbum.entitys.IconAdapter
import com.zalvavan.basealbum.entitys.IconEntity
import com.viterbi.common.base.BaseRecylerAdapter
import com.viterbi.common.utils.ToastUtils

class ChangeIconDialog(
    private val context: Context,
    private val listener: IconChangeListener
) : Dialog(context, R.style.anim_dialog) {
    private lateinit var binding: VbalDialogChangeIconBinding
    private val componentNameKey = "componentName" // SP的键名
    /**
     * Stays null until an item is tapped, so confirming with nothing chosen changes nothing.
     */
    private var selectedComponent: String? = null // 选中的图标对应的component名称
    private var basePackage = "com.tool.newfile5"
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
        // The width is set to the full app screen width, and the decor padding is zeroed above, so
        // the dialog spans the screen edge to edge at the bottom.
        params?.width = ScreenUtils.getAppScreenWidth()
        window?.attributes = params

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.vbal_dialog_change_icon,
            null,
            false
        )
        setContentView(binding.root)



        binding.setOnClickListener { v: View ->
            onButtonClick(v)
        }
        populateIcons()
    }

    private fun populateIcons() {
        val items: ArrayList<IconEntity> = ArrayList()
        // The tapped adapter position indexes this list, so entry 0, which points at
        // LauncherActivity, is the default launcher component.
        items.add(
            IconEntity(
                "不更换",
                R.mipmap.vbal_ic_icon_none,
                "${basePackage}.ui.mime.launcher.LauncherActivity"
            )
        )
        items.add(
            IconEntity(
                "录音机",
                R.mipmap.vbal_ic_icon_01,
                "${basePackage}.StartUpAliasActivity1"
            )
        )
        items.add(
            IconEntity(
                "计算器",
                R.mipmap.vbal_ic_icon_02,
                "${basePackage}.StartUpAliasActivity2"
            )
        )
        items.add(
            IconEntity(
                "百科",
                R.mipmap.vbal_ic_icon_03,
                "${basePackage}.StartUpAliasActivity3"
            )
        )
        items.add(
            IconEntity(
                "邮件",
                R.mipmap.vbal_ic_icon_04,
                "${basePackage}.StartUpAliasActivity4"
            )
        )
        items.add(
            IconEntity(
                "浏览器",
                R.mipmap.vbal_ic_icon_05,
                "${basePackage}.StartUpAliasActivity5"
            )
        )
        val adapter = IconAdapter(
            context, items, R.layout.vbal_item_icon
        )
        binding.rv.layoutManager = GridLayoutManager(context, 3)
        binding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With three columns, positions 0, 1 and 2 form the first row and get an 18dp
                // bottom gap. From position 3 on no offset is added.
                val index = parent.getChildAdapterPosition(view)
                if (index < 3) {
                    outRect.bottom = SizeUtils.dp2px(18f)
                }
            }
        })
        binding.rv.adapter = adapter
        adapter.setOnItemClickLitener(object : BaseRecylerAdapter.OnItemClickLitener<IconEntity?> {
            override fun onItemClick(view: View?, i: Int, item: IconEntity?) {
                // Takes the component from the adapter at the tapped position rather than from the
                // passed item, then marks that position as selected for display.
                setSelectedComponent(adapter.getItem(i).getComponentName())
                adapter.selectIndex(i)
            }

        })

    }

    /**
     * 应用选中的图标
     */
    fun applySelectedIcon() {
        // The old name has to be read before saveComponentName overwrites it, because switchIcon
        // needs both the old and the new component. Reading it afterwards would pass the same name
        // twice.
        val currentComponentName = getSavedComponentName()
        // A null or empty selection returns early and leaves both the saved name and the launcher
        // untouched.
        if (TextUtils.isEmpty(selectedComponent)) {
            return
        }
        // 保存当前选中的图标
        saveComponentName(selectedComponent!!)

        // 提示用户
        ToastUtils.showShort("更换成功")

        // 执行图标更换
        IconAliasSwitcher.switchIcon(
            context as Activity,
            currentComponentName,
            selectedComponent!!
        )

    }

    /**
     * Every click routed here dismisses the dialog first. Only tv_confirm also applies the icon
     * and then notifies the listener.
     */
    fun onButtonClick(v: View) {
        // 取消对话框
        dismiss()

        if (v.id == R.id.tv_confirm) {
            applySelectedIcon()
            listener.onConfirm()
        }
    }


    // 保存component名称
    fun saveComponentName(componentName: String) {
        SPUtils.getInstance().put(componentNameKey, componentName)
    }

    // 获取component名称
    fun getSavedComponentName(): String {
        // When nothing has been saved yet, this falls back to the LauncherActivity name, which
        // matches the first grid entry.
        return SPUtils.getInstance()
            .getString(componentNameKey,"${basePackage}.ui.mime.launcher.LauncherActivity")
    }

    // 设置选中的component名称
    fun setSelectedComponent(componentName: String?) {
        selectedComponent = componentName
    }

    interface IconChangeListener {
        fun onConfirm()
    }

}
