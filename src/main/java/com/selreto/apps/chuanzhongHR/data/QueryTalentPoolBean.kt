package com.selreto.apps.chuanzhongHR.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 人才库查询：一页数据及总数
 */
data class QueryTalentPoolBean(
    var list: MutableList<ListChildBean>? = null,
    var total: Int = 0
) {
    /**
     * 一条人才库记录。N_A 用于查询完整的入库申请（getSelect）。
     */
    @Parcelize
    data class ListChildBean(
        var N_A: Int? = null,
        var UNAME: String? = null,
        var ERP: String? = null,
        var SEX: String? = null,
        var EDUCATION: String? = null,
        var U_D_E: String? = null,
        var U_D_F: String? = null,
        var U_D_I: String? = null,
        var LEVEL2: String? = null,
        var LEVEL3: String? = null,
        var C_P: String? = null,
        var C_R: String? = null,
        var TALENTTYPE: String? = null
    ) : Parcelable
}
