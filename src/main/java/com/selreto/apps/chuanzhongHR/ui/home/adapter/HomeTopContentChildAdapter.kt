/*
 * Binds each grid cell of a home row. The icon, held as an Int, is loaded into the image view
 * through the glideLoader extension with center cropping. The label is then set as the cell's
 * text.
 */
package com.selreto.apps.chuanzhongHR.ui.home.adapter

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.baselib.ext.glideLoader

class HomeTopContentChildAdapter :
    BaseQuickAdapter<HomeTopContentBean.ChildBean, BaseViewHolder>(R.layout.list_item_home_top_content_child) {

    override fun convert(holder: BaseViewHolder, item: HomeTopContentBean.ChildBean) {
        holder.getViewOrNull<AppCompatImageView>(R.id.iv_list_item_home_top_content_child)?.glideLoader(
            view = holder.itemView,
            url = item.icon,
            isCenterCrop = true
        )
        holder.setText(R.id.tv_list_item_home_top_content_child, item.label)
    }

}
