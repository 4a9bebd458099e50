/*
 * Binds each attached file to one text view that shows its name, taking the text colour from a
 * skin attribute so it follows theme changes.
 */
package com.selreto.apps.chuanzhongHR.ui.message.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.kotlin.skin
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.HttpFilesBean

/**
 * 通知/公告详情 附属文件列表适配器
 * */
class MessageFileAdapter :
    BaseQuickAdapter<HttpFilesBean, BaseViewHolder>(R.layout.list_item_message_details_file) {

    override fun convert(holder: BaseViewHolder, item: HttpFilesBean) {
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_message_details_file)?.apply {
            // A null name is shown as empty text instead of the literal "null".
            text = item.name ?: ""
            skin {
                textColor(R.attr.app_skin_text_1_color)
            }
        }
    }
}
