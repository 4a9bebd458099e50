/*
 * Binds the remark row of the leave details list, matching item_type_remark: a fixed label plus an
 * AbelEditText holding C_C.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.leaveManage.help.LeaveManageDetailsAdapterHelp
import com.selreto.common.view.AbelEditText

internal class RemarkItemProvider:BaseItemProvider<LeaveManageDetailsAdapterHelp.Bean>() {
    override val itemViewType: Int
        get() = LeaveManageDetailsAdapterHelp.item_type_remark
    override val layoutId: Int
        get() = R.layout.list_item_leave_manage_details_type_remark

    override fun convert(helper: BaseViewHolder, item: LeaveManageDetailsAdapterHelp.Bean) {

        helper.setText(R.id.tv_list_item_leave_manage_details_type_remark_label, "备注")
        // When the layout lacks this view nothing is set. Otherwise setEditor(false) is applied
        // and the view shows C_C, or empty text when leaveManageDetails or C_C is null.
        helper.getViewOrNull<AbelEditText>(R.id.et_list_item_leave_manage_details_type_remark)?.let{
            it.setEditor(false)
            val d = item.leaveManageDetails
            it.setText(d?.C_C?:"")
        }
    }
}
