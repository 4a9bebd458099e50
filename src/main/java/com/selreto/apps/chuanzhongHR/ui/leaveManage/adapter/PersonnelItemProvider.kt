/*
 * Binds the applicant section of the leave details list, matching item_type_personnel. Each row
 * pairs a fixed label with a field of leaveManageDetails: name from C_J, work start time from C_N,
 * work unit and post from C_K, and phone from C_M.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.leaveManage.help.LeaveManageDetailsAdapterHelp

internal class PersonnelItemProvider : BaseItemProvider<LeaveManageDetailsAdapterHelp.Bean>() {

    override val itemViewType: Int
        get() = LeaveManageDetailsAdapterHelp.item_type_personnel
    override val layoutId: Int
        get() = R.layout.list_item_leave_manage_details_type_personnel

    override fun convert(helper: BaseViewHolder, item: LeaveManageDetailsAdapterHelp.Bean) {
        val d = item.leaveManageDetails
        // Every value falls back to an empty string when leaveManageDetails or the field is null.
        // Because text is always set, a reused holder never keeps the previous row's text.
        helper
            .setText(R.id.tv_list_item_leave_manage_details_type_personnel_name_label, "申请人姓名")
            .setText(R.id.tv_list_item_leave_manage_details_type_personnel_name_value, d?.C_J?:"")

            .setText(R.id.tv_list_item_leave_manage_details_type_personnel_work_date_label, "参加工作时间")
            .setText(R.id.tv_list_item_leave_manage_details_type_personnel_work_date_value, d?.C_N ?: "")

            .setText(R.id.tv_list_item_leave_manage_details_type_personnel_work_unit_label, "工作单位及职务")
            .setText(R.id.tv_list_item_leave_manage_details_type_personnel_work_unit_value, d?.C_K?:"")

            .setText(R.id.tv_list_item_leave_manage_details_type_personnel_phone_label, "联系电话")
            .setText(R.id.tv_list_item_leave_manage_details_type_personnel_phone_value, d?.C_M?:"")
    }
}
