package com.selreto.apps.chuanzhongHR.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 人事查询：一页人员数据及总数
 */
data class QueryPersonnelBean(
    var list: MutableList<ListChildBean>? = null,
    var total: Int = 0
) {
    /**
     * 一名人员的档案。C_A 为 ERP 号，C_C 为姓名，C_I 为性别，N_AC 为头像文件 ID；日期均为文本。
     */
    @Parcelize
    data class ListChildBean(
        var C_A: String? = null,
        var C_C: String? = null,
        var SNAME: String? = null,
        var LEVEL2: String? = null,
        var C_R: String? = null,
        var C_I: String? = null,
        var P1NAME: String? = null,
        var N_AC: Int? = null,
        var U_D_E: String? = null,
        var C_M: String? = null,
        var AGE: Int? = null,
        var C_F: String? = null,
        var C_D: String? = null,
        var C_N: String? = null,
        var C_E: String? = null,
        var U_D_F: String? = null,
        var U_D_G: String? = null,
        var WORKAGE: Int? = null,
        var C_O: String? = null,
        var U_D_H: String? = null,
        var C_P: String? = null,
        var C_Q: String? = null,
        var U_D_I: String? = null,
        var PARTYAGE: Int? = null,
        var C_AE: String? = null,
        var C_AF: String? = null,
        var C_AG: String? = null,
        var U_D_V: String? = null,
        var U_D_W: String? = null,
        var C_AS: String? = null,
        var U_D_J: String? = null,
        var U_D_K: String? = null,
        var UTYPE: String? = null,
        var KIND: String? = null,
        var TNAME: String? = null,
        var PNAME: String? = null,
        var U_D_L: String? = null,
        var D1NAME: String? = null,
        var U_D_N: String? = null,
        var U_D_M: String? = null,
        var RNAME: String? = null,
        var U_D_O: String? = null,
        var C_S: String? = null,
        var U_D_P: String? = null,
        var C_AJ: String? = null,
        var C_AA: String? = null,
        var U_D_S: String? = null,
        var C_AC: String? = null,
        var C_U: String? = null,
        var C_W: String? = null,
        var C_V: String? = null,
        var T1NAME: String? = null,
        var C_Y: String? = null,
        var U_D_Q: String? = null,
        var U_D_R: String? = null,
        var C_AD: String? = null,
        var U_D_T: String? = null,
        var C_T: String? = null,
        var U_D_U: String? = null
    ) : Parcelable
}
