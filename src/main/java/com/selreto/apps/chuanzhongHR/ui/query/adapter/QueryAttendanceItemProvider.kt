/*
 * Renders one attendance row of the query results list and opens the attendance details screen
 * with that row's attendance record when the row is tapped. It is used for items whose type is
 * QueryConditionParameter.type_attendance.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.attendance.QueryAttendanceDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.baselib.utils.FastClickUtil

internal class QueryAttendanceItemProvider : BaseItemProvider<QueryResultAdapterBean>() {
    override val itemViewType: Int get() {
        return QueryConditionParameter.type_attendance
    }

    override val layoutId: Int get() {
        return R.layout.list_item_query_result_type_attendance
    }

    override fun convert(helper: BaseViewHolder, item: QueryResultAdapterBean) {
        val bean = item.attendance
        // For an item with no attendance record, no setText runs, so the row keeps whatever text
        // its view held before.
        bean ?: return

        // A missing ERP or PNAME still shows the prefix; for example, a null ERP gives "ERP号：".
        val erp = "ERP号：${bean.ERP ?: ""}"
        val pname = "岗位角色：${bean.PNAME ?: ""}"
        helper.setText(R.id.tv_list_item_query_result_type_attendance_name, bean.UNAME ?: "")
            .setText(R.id.tv_list_item_query_result_type_attendance_erp, erp)
            .setText(R.id.tv_list_item_query_result_type_attendance_LEVEL2, bean.LEVEL2 ?: "")
            .setText(R.id.tv_list_item_query_result_type_attendance_query_PNAME, pname)
            .setText(R.id.tv_list_item_query_result_type_attendance_tip, "点击查看全部考勤数据明细")
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: QueryResultAdapterBean, position: Int) {
        super.onClick(helper, view, data, position)
        // When FastClickUtil reports a fast click keyed on the details activity's class name, the
        // tap is dropped before navigation, so repeated taps do not stack extra details screens.
        if (FastClickUtil.isFastClickActivity(QueryAttendanceDetailsActivity::class.java.name)) {
            return
        }

        ARouter.getInstance().build("/oil/activity/queryAttendanceDetails")
            .withParcelable("parameter_extras", data.attendance)
            .navigation(context)
    }
}
