package com.selreto.apps.chuanzhongHR.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 月度考核查询：一页数据及总数
 */
data class QueryMonthlyExamineBean(
    var list: MutableList<ListChildBean>? = null,
    var total: Int = 0
) {
    /**
     * 一条考核记录。C_B 为评价内容，C_C 为事件描述，N_J 为考核奖扣分，U_D_B 为事件日期。
     */
    @Parcelize
    data class ListChildBean(
        var UNAME: String? = null,
        var ERP: String? = null,
        var LEVEL2: String? = null,
        var LEVEL3: String? = null,
        var LEVEL4: String? = null,
        var UTNAME: String? = null,
        var TNAME: String? = null,
        var C_B: String? = null,
        var N_J: String? = null,
        var U_D_B: String? = null,
        var C_C: String? = null
    ) : Parcelable
}
