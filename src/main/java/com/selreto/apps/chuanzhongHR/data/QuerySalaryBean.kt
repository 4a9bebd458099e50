package com.selreto.apps.chuanzhongHR.data

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * 薪金查询：一页月工资数据及总数
 */
data class QuerySalaryBean(
    var list: MutableList<ListChildBean>? = null,
    var total: Int = 0
) {
    /**
     * 一个月的工资。MONTH 与 ERP 在查看奖金时原样传给奖金明细页，金额字段为数值。
     */
    @Parcelize
    data class ListChildBean(
        var MONTH: String = "",
        var ERP: String = "",
        var CERTNUM: String? = null,
        var UNAME: String? = null,
        var LEVEL2: String? = null,
        var UTYPE: String? = null,
        var KIND: String? = null,
        var RNAME: String? = null,
        var BRANCH: String? = null,
        var SKILL: String? = null,
        var ZGYF: Int? = null,
        var N_F: Double? = null,
        var N_G: Double? = null,
        var N_H: Double? = null,
        var N_I: Double? = null,
        var N_J: Double? = null,
        var N_K: Double? = null,
        var N_L: Double? = null,
        var N_M: Double? = null,
        var N_N: Double? = null,
        var N_O: Double? = null,
        var N_P: Double? = null,
        var N_Q: Double? = null,
        var N_R: Double? = null,
        var N_S: Double? = null,
        var JJHJ: Double? = null,
        var N_U: Double? = null,
        var N_V: Double? = null,
        var N_W: Double? = null,
        var CWSJ: Double? = null,
        var N_Y: Double? = null,
        var N_Z: Double? = null,
        var N_AA: Double? = null,
        var N_AB: Double? = null,
        var GRSDS: Double? = null,
        var N_AD: Double? = null,
        var N_AE: Double? = null,
        var KKXJ: Double? = null,
        var SFGZ: Double? = null,
        var REMARK: String? = null
    ) : Parcelable {
        /** 本地标记：同一行在列表中出现两次，一次为工资，一次为奖金 */
        @IgnoredOnParcel
        var isBonus: Boolean = false
    }
}
