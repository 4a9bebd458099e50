/*
 * Holds the view-type codes and the row model used by the leave-details list. Each row has a type
 * code, and only the nullable payload fields that matter for that type are filled. The other
 * fields stay null.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.help

import com.selreto.apps.chuanzhongHR.data.HttpFilesBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsAuditBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean

object LeaveManageDetailsAdapterHelp {
    const val item_type_personnel = 209
    const val item_type_leave_info = 210
    const val item_type_audit_info = 211
    const val item_type_remark = 212

    /**
     * The fields are var so helper code can change a row in place and pass the same instance back
     * to the adapter.
     */
    data class Bean(
        val type: Int,
        var leaveManageDetails: LeaveManageDetailsBean? = null,
        var fileList: List<HttpFilesBean>? = null,
        var auditFlowCheckBasicInfoList: List<QueryFlowCheckBasicInfoBean>? = null,
        var auditLevel1: LeaveManageDetailsAuditBean? = null,
        var auditLevel2: LeaveManageDetailsAuditBean? = null,
        var auditLevel3: LeaveManageDetailsAuditBean? = null,
    )
}
