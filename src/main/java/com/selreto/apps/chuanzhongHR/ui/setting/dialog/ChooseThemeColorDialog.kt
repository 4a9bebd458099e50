/*
 * A bottom-sheet-like dialog lets the user pick an app theme colour from a three-column grid and
 * passes the chosen skin id back to a caller-supplied callback. The entry point is show(), which
 * attaches the callback. afterLayout() then builds the grid, wires the buttons, styles the views
 * and fills the adapter from the theme_color string array. The item each row is marked selected by
 * comparing its name with SkinManagerUtil's current theme name. Tapping an item only changes the
 * selection and title; the callback fires only on confirm, which then dismisses.
 */
package com.selreto.apps.chuanzhongHR.ui.setting.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.kotlin.skin
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.baselib.ui.BaseDialogFragment
import com.selreto.common.decoration.AbelGridItemDecoration

/**
 * 设置-主题色选择
 */
class ChooseThemeColorDialog : BaseDialogFragment() {

    companion object {
        fun show(
            fm: FragmentManager,
            callBack: (Int) -> Unit
        ) {
            // show() only commits a fragment transaction, so the listener assigned right after it
            // is in place before any button can be tapped.
            ChooseThemeColorDialog().run {
                show(fm, javaClass.name)
                this._callBackListener = callBack
            }
        }

    }

    /**
     * Stays null on instances not created through show(); confirm then just dismisses.
     */
    private var _callBackListener: ((Int) -> Unit)? = null

    private val mAdapter: ChooseThemeColorAdapter by lazy {
        ChooseThemeColorAdapter()
    }

    override fun settingHeight(): Int {
        // Integer division runs first: a 1920 px screen gives 1920 / 5 = 384, times 3 = 1152 px.
        return resources.displayMetrics.heightPixels / 5 * 3
    }

    override fun afterLayoutRes(): Int {
        return R.layout.dialog_choose_theme_color
    }

    override fun afterLayout(view: View) {
        // The adapter must be attached before setupDefault() calls makeData() to fill it.
        initRecyclerView()
        initEvent()
        setupDefault()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_choose_theme_color)?.run {
            // The span count of 3 matches the GridLayoutManager below so spacing lines up with the
            // columns.
            val decoration = AbelGridItemDecoration(
                3,
                resources.getDimension(R.dimen.dp_10).toInt()
            )
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            addItemDecoration(decoration)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.updateSelectPosition(position)
            updateCurrentThemeColorName(mAdapter.getItem(position).skinName)
        }

    }

    private fun initEvent() {
        requireView().findViewById<AppCompatImageView>(R.id.btn_choose_theme_color_close)
            ?.onClick {
                dismiss()
            }
        requireView().findViewById<AppCompatTextView>(R.id.btn_choose_theme_color_reset)
            ?.onClick {
                // Position 0 is the first name in the theme_color array.
                mAdapter.updateSelectPosition(0)
            }
        requireView().findViewById<AppCompatTextView>(R.id.btn_choose_theme_color_confirm)
            ?.onClick {
                clickConfirm()
            }
    }

    private fun setupDefault() {
        requireView().findViewById<View>(R.id.bg_dialog_choose_theme_color)?.skin {
            background(R.attr.app_skin_bg)
        }
        requireView().findViewById<AppCompatTextView>(R.id.btn_choose_theme_color_reset)?.run {
            text = "重置"
            skin {
                background(R.attr.bg_btn_choose_theme_color_dialog_reset)
                textColor(R.attr.app_skin_text_2_color)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.btn_choose_theme_color_confirm)?.run {
            text = "确定"
            skin {
                background(R.attr.app_skin_theme_color)
                textColor(R.attr.app_skin_text_white_color)
            }
        }
        // No argument, so the title shows the theme currently applied.
        updateCurrentThemeColorName()
        makeData()
    }

    private fun clickConfirm() {
        val selectPosition = mAdapter.getSelectPosition()
        // makeData() forces a selection of at least 0, so with a non-empty list this index is
        // valid.
        _callBackListener?.invoke(mAdapter.getItem(selectPosition).skinId)
        dismiss()
    }

    private fun updateCurrentThemeColorName(name: String = "") {
        // An empty name means show the applied theme; any other name is the pending selection.
        val str = if (name.isEmpty()) "当前主题色：${SkinManagerUtil.getInstance().getThemeColorName()}" else "当前选中主题色：$name"
        requireView().findViewById<AppCompatTextView>(R.id.tv_choose_theme_color_title)?.text = str
    }

    private fun makeData() {
        val currentColor: String = SkinManagerUtil.getInstance().getThemeColorName()
        val data: MutableList<ChooseThemeColorAdapterBean> = arrayListOf()
        val themeColorArray: Array<String> = resources.getStringArray(R.array.theme_color)
        themeColorArray.forEach {
            val skinId = getThemeColorSkinId(it)
            // Marks an item selected when its name equals the applied theme's name.
            data.add(ChooseThemeColorAdapterBean(skinId, it, it == currentColor))
        }
        mAdapter.setList(data)
        // If no name matched, for example when the applied theme is missing from the array, fall
        // back to the first entry.
        if (mAdapter.getSelectPosition() == -1) {
            mAdapter.updateSelectPosition(0)
        }
    }

    /**
     * Any name not listed maps to the same id as "默认".
     */
    private fun getThemeColorSkinId(themeColorName: String) = when (themeColorName) {
        "默认" -> {//"默认"
            SkinManagerUtil.skin_type_blue
        }
        "暗夜" -> {//"暗夜"
            SkinManagerUtil.skin_type_dark_mode
        }
        "红" -> {//"红"
            SkinManagerUtil.skin_type_red
        }
        "橙" -> {//"橙"
            SkinManagerUtil.skin_type_orange
        }
        "黄" -> {//"黄"
            SkinManagerUtil.skin_type_yellow
        }
        "绿" -> {//"绿"
            SkinManagerUtil.skin_type_green
        }
        "青" -> {//"青"
            SkinManagerUtil.skin_type_cyan
        }
        "紫" -> {//"紫"
            SkinManagerUtil.skin_type_purple
        }
        else -> SkinManagerUtil.skin_type_blue
    }

}
