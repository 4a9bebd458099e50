/*
 * Wraps one nullable text value, N_A, with data-class equality and copy.
 */
package com.selreto.apps.chuanzhongHR.data

data class InsertLeaveAddFlowBean(
    val N_A: String?
)
