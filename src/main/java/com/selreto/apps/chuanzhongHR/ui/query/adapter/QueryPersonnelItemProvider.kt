/*
 * Binds one personnel query result row and opens that person's full details when the row is
 * tapped. convert writes the name, SNAME, ERP number and LEVEL2 from the personnel object, using
 * empty strings for nulls. It shows C_R only when it has text. onClick ignores fast repeat taps
 * for the personnel details activity, then routes with the personnel object as a Parcelable under
 * "parameter_extras".
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.personnel.QueryPersonnelDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.baselib.utils.FastClickUtil

/**
 * <pre>
 * description : 人事查询结果列表项目提供者
</pre> *
 */
internal class QueryPersonnelItemProvider : BaseItemProvider<QueryResultAdapterBean>() {

    /**
     * The adapter sends a row here when its type equals this value.
     */
    override val itemViewType: Int = QueryConditionParameter.type_personnel

    override val layoutId: Int = R.layout.list_item_query_result_type_personnel

    override fun convert(helper: BaseViewHolder, item: QueryResultAdapterBean) {
        // Rows whose personnel is null are left untouched, keeping whatever a recycled view showed
        // before.
        item.personnel?.run {
            helper.setText(R.id.tv_list_item_query_result_type_personnel_name, C_C ?: "")
                .setText(R.id.tv_list_item_query_result_type_personnel_SNAME, SNAME ?: "")
                .setText(R.id.tv_list_item_query_result_type_personnel_erp, "ERP号：${C_A ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_personnel_LEVEL2, LEVEL2 ?: "")
                .setText(R.id.tv_list_item_query_result_type_personnel_tip, "点击查看他的个人全部资料")
            // If the layout has no C_R view, both the text and the visibility step are skipped.
            helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_query_result_type_personnel_C_R)?.apply {
                text = C_R ?: ""
                // INVISIBLE rather than GONE keeps the space reserved, and an empty string hides
                // the view just like null.
                visibility = if (C_R.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * The base onClick runs before the fast-click guard, so it runs even for taps that are then
     * ignored.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: QueryResultAdapterBean, position: Int) {
        super.onClick(helper, view, data, position)
        //如果是快速点击
        if (FastClickUtil.isFastClickActivity(QueryPersonnelDetailsActivity::class.java.name)) return
        // The path must match the route registered for the personnel details screen, which reads
        // the object from "parameter_extras".
        ARouter.getInstance()
            .build("/oil/activity/queryPersonnelDetails")
            .withParcelable("parameter_extras", data.personnel)
            .navigation(context)
    }
}
