/*
 * Binds the theme color rows shown in the choose-color dialog and tracks a single selected row
 * through each bean's isSelect flag. convert paints a selected row with the background for its
 * skinId and white text; other rows get the normal background and text color. updateSelectPosition
 * clears the old selection and marks the new one, and getSelectPosition finds it by scanning the
 * list.
 */
package com.selreto.apps.chuanzhongHR.ui.setting.dialog

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R

/**
 * 主题色选择列表
 * */
class ChooseThemeColorAdapter : BaseQuickAdapter<ChooseThemeColorAdapterBean, BaseViewHolder>(
    R.layout.list_item_dialog_choose_theme_color
) {

    private val itemBgNormal by lazy {
        R.drawable.bg_choose_theme_color_normal
    }

    /**
     * Lazy because the adapter's context can only be read once it is attached. The first use
     * happens in convert.
     */
    private val textColorNormal by lazy {
        ContextCompat.getColor(context, R.color.color_text_2_default)
    }
    private val textColorSelect by lazy {
        ContextCompat.getColor(context, R.color.color_white)
    }

    override fun convert(holder: BaseViewHolder, item: ChooseThemeColorAdapterBean) {
        // The background depends on both the selected flag and the skin id, so an unselected row
        // never shows its skin color.
        holder.itemView.setBackgroundResource(
            when (item.isSelect) {
                true -> {
                    getItemBgRes(item.skinId)
                }
                else -> itemBgNormal
            }
        )
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_dialog_choose_theme_color)
            ?.apply {
                text = item.skinName
                setTextColor(
                    when (item.isSelect) {
                        true -> textColorSelect
                        false -> textColorNormal
                    }
                )
            }
    }

    /**
     * Any skin id outside the eight listed constants falls back to the normal background.
     */
    private fun getItemBgRes(skinId: Int) =
        /**
         * 1	蓝色皮肤
         * 2	夜间皮肤
         * 3	红色皮肤
         * 4	橙色皮肤
         * 5	黄色皮肤
         * 6	绿色皮肤
         * 7	青色皮肤
         * 8	紫色皮肤
         * */
        when (skinId) {
            SkinManagerUtil.skin_type_blue -> R.drawable.bg_choose_theme_color_blue
            SkinManagerUtil.skin_type_dark_mode -> R.drawable.bg_choose_theme_color_dark_mode
            SkinManagerUtil.skin_type_red -> R.drawable.bg_choose_theme_color_red
            SkinManagerUtil.skin_type_orange -> R.drawable.bg_choose_theme_color_orange
            SkinManagerUtil.skin_type_yellow -> R.drawable.bg_choose_theme_color_yellow
            SkinManagerUtil.skin_type_green -> R.drawable.bg_choose_theme_color_green
            SkinManagerUtil.skin_type_cyan -> R.drawable.bg_choose_theme_color_cyan
            SkinManagerUtil.skin_type_purple -> R.drawable.bg_choose_theme_color_purple
            else -> itemBgNormal
        }

    /**
     * Keeps at most one row selected. For example, with row 2 selected and a tap on row 5, row 2
     * is cleared and row 5 is set, and setData refreshes only those two rows. Tapping the
     * already-selected row does nothing. position must be a valid index for getItem.
     */
    fun updateSelectPosition(position: Int) {
        val originSelectPos = getSelectPosition()
        if (originSelectPos == position) return
        // -1 means nothing was selected yet, so there is no old row to clear.
        if (-1 != originSelectPos) {
            getItem(originSelectPos).also {
                it.isSelect = false
                setData(originSelectPos, it)
            }
        }
        getItem(position).also {
            it.isSelect = true
            setData(position, it)
        }
    }

    /**
     * Linear scan that returns the first selected index, or -1 when the list is empty or no row is
     * selected.
     */
    fun getSelectPosition(): Int {
        for (position in 0 until data.size) {
            if (getItem(position).isSelect) {
                return position
            }
        }
        return -1
    }

}
