/*
 * Binds each handled-flow entry to a row of list_item_wait_handle, using the joined names as its
 * title and the handle date beneath it. Implementing LoadMoreModule lets the owning screen attach
 * paged loading to this adapter.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.DoneFlowListBean

class WaitHandleAdapter : BaseQuickAdapter<DoneFlowListBean.ListBean, BaseViewHolder>(R.layout.list_item_wait_handle), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: DoneFlowListBean.ListBean) {
        // The flow, node and company names are joined with no separator, so they read as one
        // continuous title string.
        holder.setText(R.id.tv_list_item_wait_handle_title, item.FLOWNAME + item.NODENAME + item.CMYNAME)
            .setText(R.id.tv_list_item_wait_handle_date, item.HANDLEDATE)
             // 设置在数据结尾不显示底部界限线条
            .setVisible(R.id.line_list_item_wait_handle_bottom, holder.layoutPosition != data.size - 1)
    }

}
