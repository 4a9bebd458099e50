/*
 * Binds a talent-pool row of the query result list and, on click, opens the talent-pool detail
 * screen through ARouter, passing talentPoolBean as the parcelable extra. convert formats each
 * labeled field of the record into its own text view. isNullAndStrNull turns both a real null and
 * the literal text "null" into empty text for the organization line.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.apps.chuanzhongHR.ui.salary.QueryTalentPoolDetailsActivity
import com.selreto.baselib.utils.FastClickUtil

internal class QueryTalentPoolItemProvider(
    var themeColor: Int = -1
) : BaseItemProvider<QueryResultAdapterBean>() {

    override fun convert(helper: BaseViewHolder, item: QueryResultAdapterBean) {
        val bean = item.talentPoolBean

        if (bean != null) {
            // Only U_D_I falls back on null here. The organization and current-job lines also
            // blank out the string "null". The C_P view is shown only when C_P is non-null.
            helper.setText(R.id.tv_talent_poll_user_name, "${bean.UNAME}(${bean.ERP}) ${bean.SEX}")
                .setText(R.id.tv_talent_poll_standard_culture, "文化程度：${bean.EDUCATION}")
                .setText(R.id.tv_talent_poll_date_birth, "出生年月：${bean.U_D_E}")
                .setText(R.id.tv_talent_poll_work_time, "参加工作时间：${bean.U_D_F}")
                .setText(R.id.tv_talent_poll_join_party_time, "入党(团)时间：${bean.U_D_I ?:""}")
                .setText(R.id.tv_list_item_query_result_type_talent_LEVEL2, (bean.LEVEL2))
                .setText(R.id.tv_list_item_query_result_type_talent_C_P,(bean.C_P))
                .setVisible(R.id.tv_list_item_query_result_type_talent_C_P,bean.C_P != null)
                .setText(R.id.tv_talent_poll_organization_name, "机构名称：${isNullAndStrNull(bean.LEVEL3)}")
                .setText(R.id.tv_talent_poll_now_job, "现岗位：${if (bean.C_R != null && bean.C_R != "null") bean.C_R else ""}")
                .setText(R.id.tv_talent_poll_sort, "入库类别：${bean.TALENTTYPE}")
        }
    }

    /**
     * Examples: null gives "", "null" gives "", and any other string comes back unchanged.
     */
    private fun isNullAndStrNull(str:String?):String{
        return if (str == null || str == "null"){
            ""
        }else{
            str
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: QueryResultAdapterBean, position: Int) {
        super.onClick(helper, view, data, position)
        // A true fast-click result for the detail activity ends the click before routing.
        if ( FastClickUtil.isFastClickActivity(QueryTalentPoolDetailsActivity::class.java.name)) return
        ARouter.getInstance().build("/oil/activity/queryTalentPoolDetails")
            .withParcelable("parameter_extras", data.talentPoolBean)
            .navigation(context)
    }

    override val itemViewType: Int get() {
        return QueryConditionParameter.type_talent_pool
    }

    override val layoutId: Int get() {
        return R.layout.list_item_query_result_type_talent_poll
    }

}
