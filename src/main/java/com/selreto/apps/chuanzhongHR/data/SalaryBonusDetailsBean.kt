/*
 * Flat data class with five fields; only ROW_ID is non-nullable.
 */
package com.selreto.apps.chuanzhongHR.data

data class SalaryBonusDetailsBean(
    val MONEY: String?,
    val PNAME: String?,
    val ROW_ID: Int,
    val TYPE: String?,
    val REMARK: String?
) {}
