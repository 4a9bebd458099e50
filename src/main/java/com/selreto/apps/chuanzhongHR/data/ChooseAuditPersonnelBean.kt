package com.selreto.apps.chuanzhongHR.data

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * 审批选人：一页人员数据及总数
 */
data class ChooseAuditPersonnelBean(
    var list: MutableList<ListChildBean>? = null,
    var total: Int = 0
) {
    /**
     * 一行人员，选中后整行以 result_data 返回给申请页
     */
    @Parcelize
    data class ListChildBean(
        var ID: Int? = null,
        var REALNAME: String? = null,
        var LOGNAME: String? = null,
        var COMPANYNAME: String? = null,
        var DEPNAME: String? = null,
        var JOBNAME: String? = null,
        var POSITIONNAME: String? = null
    ) : Parcelable {
        /** 列表中的选中状态，仅本地使用 */
        @IgnoredOnParcel
        var isSelect: Boolean = false
    }
}
