/*
 * Shows the rows of the mine screen. Each row has an icon, a label, a description, an arrow and a
 * bottom divider. Callers can change one row's description and arrow by giving that row's type.
 * updateContentTypeDesValue scans the list for the type, changes that bean in place and asks for
 * only that position to be redrawn, which runs convert again for it. In convert the description is
 * shown only while the arrow is hidden, so the two never appear together.
 */
package com.selreto.apps.chuanzhongHR.ui.mine.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.kotlin.skin
import com.selreto.apps.chuanzhongHR.R

class MineContentAdapter
    : BaseQuickAdapter<MineContentBean, BaseViewHolder>(R.layout.list_item_mine_content) {
    //根据type修改des及箭头显示
    fun updateContentTypeDesValue(type : Int,des: String = "", isShowArrow: Boolean = false) {
        val position: Int = getTypeToPosition(type)
        // -1 means no row has this type, so nothing is changed or redrawn.
        if (position == -1) return
        val item: MineContentBean = getItem(position)
        item.apply {
            this.des = des
            this.isShowArrow = isShowArrow
        }
        // The bean was changed in place, so the row must be rebound to show the new values.
        this@MineContentAdapter.notifyItemChanged(position)
    }

    // Returns the index of the first row whose type matches, or -1. If types repeat, only the
    // first match is found.
    private fun getTypeToPosition(type: Int): Int {
        val size = data.size
        for (position in 0 until(size)) {
            if (getItem(position).type == type) {
                return position
            }
        }
        return -1
    }


    override fun convert(holder: BaseViewHolder, item: MineContentBean) {
        holder.itemView.skin {
            background(R.attr.app_skin_list_item_bg_color)
        }
        // The divider is hidden only on the last row. With five rows, layoutPosition 4 equals size
        // - 1.
        holder.setImageResource(R.id.iv_list_item_mine_content_icon, item.icon)
            .setVisible(R.id.iv_list_item_mine_content_arrow, item.isShowArrow)
            .setVisible(
                R.id.line_list_item_mine_content_bottom,
                (holder.layoutPosition != (this@MineContentAdapter.data.size - 1))
            )
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_mine_content_label)
            ?.apply {
                text = item.label
                skin {
                    textColor(R.attr.app_skin_text_1_color)
                }
            }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_mine_content_des)
            ?.apply {
                // A null des is shown as empty text.
                text = item.des ?: ""
                // INVISIBLE still keeps the description's space while the arrow shows.
                visibility = if (item.isShowArrow) View.INVISIBLE else View.VISIBLE
                skin {
                    textColor(R.attr.app_skin_text_3_color)
                }
            }
    }
}
