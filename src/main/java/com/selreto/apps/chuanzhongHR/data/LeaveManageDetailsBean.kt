/*
 * Holds one leave-management detail record as a Kotlin data class. It has two non-null Int fields
 * and many nullable String fields, and no behaviour beyond the generated equals, hashCode, copy
 * and toString.
 */
package com.selreto.apps.chuanzhongHR.data

/**
 * Only C_E, C_F and C_G are var, so only they can be reassigned on an existing instance. Every
 * constructor property takes part in equals and hashCode, so changing one of these changes how the
 * object compares and hashes.
 */
data class LeaveManageDetailsBean(
    val CMID: Int,
    val C_A: String?,
    val C_B: String?,
    val C_C: String?,
    var C_E: String?,
    var C_F: String?,
    var C_G: String?,
    val C_J: String?,
    val C_K: String?,
    val C_L: String?,
    val C_M: String?,
    val C_N: String?,
    val C_O: String?,
    val DID: Int,
    val D_A: String?,
    val D_B: String?,
    val ERP: String?,
    val KIND: String?,
    val LTYPE: String?,
    val N_A: String?,
    val N_B: String?,
    val N_C: String?,
    val N_D: String?,
    val N_E: String?,
    val N_F: String?,
    val N_G: String?,
    val N_H: String?,
    val N_I: String?,
    val N_J: String?,
    val N_K: String?,
    val PNAME: String?,
    val SNAME: String?,
    val U1NAME: String?,
    val U2NAME: String?,
    val U3NAME: String?,
    val UTYPE: String?,
)
