/*
 * Binds each home row to a nested three-column grid of child items. Every bind builds a fresh
 * child adapter, fills it with the row's list and forwards child clicks to the single listener
 * stored on this adapter. That listener must be set before rows are bound.
 */
package com.selreto.apps.chuanzhongHR.ui.home.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.common.decoration.AbelGridItemDecoration

class HomeTopContentAdapter :
    BaseQuickAdapter<HomeTopContentBean, BaseViewHolder>(R.layout.list_item_home_top_content) {

    private var _childClickListener: ((HomeTopContentBean.ChildBean) -> Unit)? = null

    fun setChildClickListener(listener: (HomeTopContentBean.ChildBean) -> Unit) {
        this._childClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: HomeTopContentBean) {
        // A new child adapter is created on every bind, so the click listener is attached again
        // each time.
        val childAdapter = HomeTopContentChildAdapter()
        holder.getViewOrNull<RecyclerView>(R.id.rv_list_item_home_top_content)?.run {
            // Recycled holders keep their decoration, so this check stops spacing from being added
            // again on every rebind.
            if (itemDecorationCount < 1) {
                val defaultSpacing = resources.getDimension(R.dimen.dp_10).toInt()
                addItemDecoration(AbelGridItemDecoration(3, defaultSpacing))
            }
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = childAdapter
            isNestedScrollingEnabled = false
        }
        childAdapter.setList(item.list)
        // The position comes from the child adapter, so getItem returns the tapped child of this
        // row.
        childAdapter.setOnItemClickListener { _, _, position ->
            _childClickListener?.invoke(childAdapter.getItem(position))
        }
    }

}
