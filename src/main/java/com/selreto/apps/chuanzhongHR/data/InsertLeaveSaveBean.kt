package com.selreto.apps.chuanzhongHR.data

/**
 * 请假信息插入请求体
 */
data class InsertLeaveSaveBean(
    val C_A: String?,
    val C_B: String?,
    val C_C: String?,
    val C_D: String?,
    val C_E: String?,
    val C_F: String?,
    val C_G: String?,
    val C_H: String?,
    val C_I: String?,
    val C_J: String?,
    val C_K: String?,
    val C_L: String?,
    val C_M: String?,
    val C_N: String?,
    val C_O: String?,
    val D_A: String?,
    val D_B: String?,
    val D_C: String?,
    val N_A: String?,
    val N_B: Int,
    val N_C: Int,
    val N_D: String?,
    val N_E: Int,
    val N_F: Int,
    val N_G: String?,
    val N_H: Int,
    val N_I: Int,
    val N_J: Int,
    val N_K: String?

)
