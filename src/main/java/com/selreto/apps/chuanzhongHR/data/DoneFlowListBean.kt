/*
 * Holds one page of flow records plus the paging fields that place that page within the full
 * result, such as page numbers, row range and navigation numbers.
 */
package com.selreto.apps.chuanzhongHR.data

/**
 * list and navigatepageNums are nullable, so callers must handle a missing page body.
 */
data class DoneFlowListBean(
    val endRow: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val list: List<ListBean>?,
    val navigateFirstPage: Int,
    val navigateLastPage: Int,
    val navigatePages: Int,
    val navigatepageNums: List<Int>?,
    val nextPage: Int,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val prePage: Int,
    val size: Int,
    val startRow: Int,
    val total: Int
) {
    /**
     * Text fields are nullable, while ids and flags are plain Ints.
     */
    data class ListBean(
        val PNA: String?,
        val RELATION: String?,
        val REMARK: String?,
        val APPLYDATE: String?,
        val APPLYNAME: String?,
        val CID: Int,
        val CMYNAME: String?,
        val DEPID: Int,
        val FLOWNAME: String?,
        val HANDLEDATE: String?,
        val ISOVERDUE: Int,
        val ISTIMEOUT: Int,
        val NODEID: Int,
        val NODENAME: String?,
        val N_A: Int,
        val N_C: Int,
        val ROW_ID: Int,
        val STATE: String?,
        val TYPENAME: String?,
        val URLS: String?,
        val USERNAME: String?
    ) {
        fun isQuestionnaireSurvey(): Boolean {
            // A null REMARK, or one that differs in any character, returns false.
            return REMARK == "问卷调查"
        }
    }
}
