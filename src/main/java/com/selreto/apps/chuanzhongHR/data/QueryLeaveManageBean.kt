/*
 * Holds one page of query results: paging counters and first/last/next/previous flags, alongside a
 * nullable list of row records whose columns are mostly nullable text.
 */
package com.selreto.apps.chuanzhongHR.data

/**
 * list is nullable, so a page with no rows may carry null rather than an empty list; sumdata is
 * typed Any, so its shape is not checked at compile time.
 */
data class QueryLeaveManageBean(
    val endRow: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val list: List<ListChildBean>?,
    val navigateFirstPage: Int,
    val navigateLastPage: Int,
    val navigatePages: Int,
    val navigatepageNums: List<Int>,
    val nextPage: Int,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val prePage: Int,
    val size: Int,
    val startRow: Int,
    val sumdata: Any,
    val total: Int
) {
    /**
     * One row of the page; only N_A and N_F are non-null Int, and every other column is a nullable
     * String that callers must null-check.
     */
    data class ListChildBean(
        val C_A: String?,
        val C_B: String?,
        val C_C: String?,
        val C_D: String?,
        val C_E: String?,
        val C_F: String?,
        val C_J: String?,
        val C_K: String?,
        val C_L: String?,
        val C_M: String?,
        val C_N: String?,
        val D_A: String?,
        val D_B: String?,
        val ERP: String?,
        val LSTATE: String?,
        val N_A: Int,
        val N_B: String?,
        val N_C: String?,
        val N_D: String?,
        val N_E: String?,
        val N_F: Int,
        val N_G: String?,
        val N_H: String?,
        val N_I: String?,
        val N_J: String?,
        val ROW_ID: String?,
        val RUNID: String?,
        val U_D_A: String?,
        val U_D_B: String?
    )
}
