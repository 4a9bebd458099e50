package com.selreto.apps.chuanzhongHR.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 考勤查询：一页数据及总数
 */
data class QueryAttendanceBean(
    var list: MutableList<ListChildBean>? = null,
    var total: Int = 0
) {
    /**
     * 一名人员一个月的考勤。N_B 至 N_BR 为各项天数/时数/个数，按服务端原样保留为文本。
     */
    @Parcelize
    data class ListChildBean(
        var ERP: String? = null,
        var UNAME: String? = null,
        var LEVEL2: String? = null,
        var PNAME: String? = null,
        var UTYPE: String? = null,
        var SNAME: String? = null,
        var N_B: String? = null,
        var N_C: String? = null,
        var N_D: String? = null,
        var N_E: String? = null,
        var N_F: String? = null,
        var N_G: String? = null,
        var N_H: String? = null,
        var N_I: String? = null,
        var N_J: String? = null,
        var N_K: String? = null,
        var N_L: String? = null,
        var N_M: String? = null,
        var N_N: String? = null,
        var N_O: String? = null,
        var N_P: String? = null,
        var N_Q: String? = null,
        var N_R: String? = null,
        var N_S: String? = null,
        var N_T: String? = null,
        var N_U: String? = null,
        var N_V: String? = null,
        var N_W: String? = null,
        var N_X: String? = null,
        var N_Y: String? = null,
        var N_Z: String? = null,
        var N_AA: String? = null,
        var N_AB: String? = null,
        var N_AC: String? = null,
        var N_AD: String? = null,
        var N_AE: String? = null,
        var N_AF: String? = null,
        var N_AG: String? = null,
        var N_AH: String? = null,
        var N_AI: String? = null,
        var N_AJ: String? = null,
        var N_AK: String? = null,
        var N_AL: String? = null,
        var N_AM: String? = null,
        var N_AN: String? = null,
        var N_AO: String? = null,
        var N_AP: String? = null,
        var N_AQ: String? = null,
        var N_AR: String? = null,
        var N_AS: String? = null,
        var N_AT: String? = null,
        var N_AU: String? = null,
        var N_AV: String? = null,
        var N_AW: String? = null,
        var N_AX: String? = null,
        var N_AY: String? = null,
        var N_AZ: String? = null,
        var N_BA: String? = null,
        var N_BB: String? = null,
        var N_BC: String? = null,
        var N_BD: String? = null,
        var N_BE: String? = null,
        var N_BF: String? = null,
        var N_BG: String? = null,
        var N_BH: String? = null,
        var N_BI: String? = null,
        var N_BJ: String? = null,
        var N_BK: String? = null,
        var N_BL: String? = null,
        var N_BM: String? = null,
        var N_BN: String? = null,
        var N_BO: String? = null,
        var N_BP: String? = null,
        var N_BQ: String? = null,
        var N_BR: String? = null
    ) : Parcelable
}
