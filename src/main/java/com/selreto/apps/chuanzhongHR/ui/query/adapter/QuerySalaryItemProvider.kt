/*
 * Binds a salary row of the query result list to a one-line label. On click it opens either the
 * bonus detail screen or the salary detail screen, depending on the record's isBonus flag.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.apps.chuanzhongHR.ui.salary.QuerySalaryDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.salary.SalaryBonusDetailsActivity
import com.selreto.baselib.utils.FastClickUtil

internal class QuerySalaryItemProvider : BaseItemProvider<QueryResultAdapterBean>() {

    override fun convert(helper: BaseViewHolder, item: QueryResultAdapterBean) {
        val bean = item.salary

        if (bean != null) {
            // The label is MONTH followed by 月, then 奖金 for a bonus record or 工资 otherwise.
            helper.setText(R.id.tv_list_item_query_result_type_salary_label, "${bean.MONTH}月${if (bean.isBonus) "奖金" else "工资"}")
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: QueryResultAdapterBean, position: Int) {
        super.onClick(helper, view, data, position)
        // Only a non-null bonus record takes the first branch. A null salary falls to the else
        // branch, which still routes, with a null extra. The fast-click check applies to that
        // branch alone.
        if (data.salary != null && data.salary!!.isBonus) {
            SalaryBonusDetailsActivity.start(context,-1,
                data.salary!!.MONTH,data.salary!!.MONTH,
                data.salary!!.ERP)
        } else {
            if (FastClickUtil.isFastClickActivity(QuerySalaryDetailsActivity::class.java.name)) return
            ARouter.getInstance().build("/oil/activity/querySalaryDetails")
                .withParcelable("parameter_extras", data.salary)
                .navigation(context)
        }
    }

    override val itemViewType: Int get() {
        return QueryConditionParameter.type_salary
    }

    override val layoutId: Int get() {
        return R.layout.list_item_query_result_type_salary
    }

}
