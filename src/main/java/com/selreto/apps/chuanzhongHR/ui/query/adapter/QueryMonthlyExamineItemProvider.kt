/*
 * Binds one personnel-assessment query result row and opens the assessment details screen when the
 * row is tapped. convert fills the name, ERP, LEVEL2, assessee type, deduction and event-date
 * fields from the monthlyExamine object. Null string values become empty strings. onClick drops
 * fast repeat taps for the details activity, then passes the whole monthlyExamine object through
 * the router as a Parcelable.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.examine.QueryMonthlyExamineDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.baselib.utils.FastClickUtil

/**
 * <pre>
 * description : 人事考核查询结果列表项目提供者
</pre> *
 */
internal class QueryMonthlyExamineItemProvider : BaseItemProvider<QueryResultAdapterBean>() {

    /**
     * This value must equal the type stored on assessment beans, because the adapter picks a
     * provider by that type.
     */
    override val itemViewType: Int = QueryConditionParameter.type_monthly_examine

    override val layoutId: Int = R.layout.list_item_query_result_type_monthly_examine

    override fun convert(helper: BaseViewHolder, item: QueryResultAdapterBean) {
        // If monthlyExamine is null nothing is set, so a recycled row keeps its previous contents.
        item.monthlyExamine?.run {
            // The name and LEVEL2 are shown without a label, while the other fields carry a
            // Chinese label before their value.
            helper.setText(R.id.tv_list_item_query_result_type_monthly_examine_name, UNAME ?: "")
                .setText(R.id.tv_list_item_query_result_type_monthly_examine_erp, "ERP号：${ERP ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_monthly_examine_LEVEL2, LEVEL2 ?: "")
                .setText(R.id.tv_list_item_query_result_type_monthly_examine_query_UTNAME, "考核人员类型：${UTNAME ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_monthly_examine_query_N_J, "考核扣分：${N_J}")
                .setText(R.id.tv_list_item_query_result_type_monthly_examine_query_U_D_B, "事件日期：${U_D_B ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_monthly_examine_tip, "点击查看考核数据明细")
        }
    }

    /**
     * The fast-click check is keyed by the details activity's class name, so quick taps on any row
     * that opens that activity are grouped together.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: QueryResultAdapterBean, position: Int) {
        super.onClick(helper, view, data, position)
        //如果是快速点击
        if (FastClickUtil.isFastClickActivity(QueryMonthlyExamineDetailsActivity::class.java.name)) return
        // The details screen receives the object under "parameter_extras"; a null monthlyExamine
        // is passed as it is.
        ARouter.getInstance()
            .build("/oil/activity/queryMonthlyExamineDetails")
            .withParcelable("parameter_extras", data.monthlyExamine)
            .navigation(context)
    }
}
