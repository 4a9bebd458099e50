/*
 * Binds announcement rows: title, description, a fixed tip label, a divider and an issue date
 * whose value part is coloured. Setting themeSkin hands the current data back to setList, so
 * convert runs again for each row and redraws the tip background with the new skin. Implementing
 * LoadMoreModule provides the loadMoreModule that the fragment uses.
 */
package com.selreto.apps.chuanzhongHR.ui.message.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.common.themeUpdateBgQMUIDrawableCode

/**
 * 公告列表适配器
 * */
class MessageAdapter :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.list_item_message), LoadMoreModule {

    //region 当前应用的皮肤 ID
    var themeSkin = -1
        set(value) {
            field = value
            // Resubmitting the same data forces every visible row to rebind; until the first skin
            // change, themeSkin keeps its default of -1.
            setList(data)
        }
    //endregion

    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        /** 样式 */
        holder.itemView.skin {
            background(R.attr.app_skin_list_item_bg_color)
        }
        holder.getViewOrNull<QMUIRoundFrameLayout>(R.id.qmui_round_list_item_message_tip)?.apply {
            themeUpdateBgQMUIDrawableCode(themeSkin, isRadiusAdjustBounds = true)
        }
        /** 属性 */
        holder.apply {
            setText(R.id.tv_list_item_message_title, item.C_A)
            setText(R.id.tv_list_item_message_describe, item.C_B)
            setText(R.id.tv_list_item_message_tip, "注意事项")
            // The divider is hidden only on the last row; with 3 items, the row at position 2
            // hides it and positions 0 and 1 show it.
            setVisible(R.id.line_list_item_message_bottom, layoutPosition != data.size - 1)
            setIssueDateText(getViewOrNull(R.id.tv_list_item_message_issue_date), item.D_A)
        }
    }

    private fun setIssueDateText(tv: AppCompatTextView?, issueDate: String?) {
        val color = ContextCompat.getColor(context, R.color.color_text_3_default)
        val text = "发布时间:$issueDate"
        val builder = SpannableStringBuilder(text).apply {
            // Offset 5 is the length of the "发布时间:" prefix, so the label keeps its default colour
            // and only the date after it gets the colour resource.
            setSpan(ForegroundColorSpan(color), 5, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv?.text = builder
    }
}
