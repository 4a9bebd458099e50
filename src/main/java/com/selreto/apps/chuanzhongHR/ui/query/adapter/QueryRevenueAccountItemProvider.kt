/*
 * Binds a revenue-account row of the multi-type query result list and opens its detail screen on
 * click. convert fills the row's text views from revenueAccount. onClick routes through ARouter
 * with that record and the two month strings, so the owner of this provider must set those strings
 * before a click for them to reach the detail screen.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.apps.chuanzhongHR.ui.salary.QueryRevenueAccountDetailsActivity
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.utils.ValueUtil

internal class QueryRevenueAccountItemProvider : BaseItemProvider<QueryResultAdapterBean>() {

    /**
     * Start and end of the queried month range, empty until assigned; onClick forwards both as
     * they stand.
     */
    var queryStartMonth: String = ""
    var queryEndMonth: String = ""

    override fun convert(helper: BaseViewHolder, item: QueryResultAdapterBean) {
        val bean = item.revenueAccount

        // When revenueAccount is null, nothing is set on the row.
        if (bean != null) {
            val erp = "ERP号：${bean.ERP ?: ""}"
            val rName = "职务级别：${bean.RNAME ?: ""}"
            // Labels fall back to empty text for null string fields, so a null ERP shows as
            // "ERP号：".
            val sfgz = "实发工资：${ValueUtil.double2Decimal(bean.SFGZ)}"

            helper.setText(R.id.tv_list_item_query_result_type_revenue_account_name, bean.UNAME ?: "")
                .setText(R.id.tv_list_item_query_result_type_revenue_account_KIND, bean.KIND ?: "")
                .setText(R.id.tv_list_item_query_result_type_revenue_account_erp, erp)
                .setText(R.id.tv_list_item_query_result_type_revenue_account_LEVEL2, bean.LEVEL2 ?: "")
                .setText(R.id.tv_list_item_query_result_type_revenue_account_query_RNAME, rName)
                .setText(R.id.tv_list_item_query_result_type_revenue_account_SFGZ, sfgz)
                .setText(R.id.tv_list_item_query_result_type_revenue_account_tip, "点击查看全部收入台账明细")
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: QueryResultAdapterBean, position: Int) {
        super.onClick(helper, view, data, position)
        // When the fast-click check for the detail activity returns true, the click is dropped
        // before any navigation.
        if (FastClickUtil.isFastClickActivity(QueryRevenueAccountDetailsActivity::class.java.name)) return
        ARouter.getInstance().build("/oil/activity/queryRevenueAccountDetails")
            .withParcelable("parameter_extras", data.revenueAccount)
            .withString("parameter_query_start_month", queryStartMonth)
            .withString("parameter_query_end_month", queryEndMonth)
            .navigation(context)
    }

    /**
     * The multi-type adapter picks this provider for rows whose item type equals this constant.
     */
    override val itemViewType: Int get() {
        return QueryConditionParameter.type_revenue_account
    }

    override val layoutId: Int get() {
        return R.layout.list_item_query_result_type_revenue_account
    }

}
