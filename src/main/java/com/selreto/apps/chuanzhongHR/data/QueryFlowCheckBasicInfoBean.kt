/*
 * Immutable value holder for one flow-check record, with value equality and copy over all ten
 * fields, where only the two Int fields are required and every String may be null.
 */
package com.selreto.apps.chuanzhongHR.data

data class QueryFlowCheckBasicInfoBean(
    val APPLYNAME: String?,
    val BUSINESSID: Int,
    val NEXTNODEID: String?,
    val NEXTNODENAME: String?,
    val NEXTUSERID: String?,
    val NEXTUSERNAME: String?,
    val NODEID: Int,
    val NODENA: String?,
    val NODETYPE: String?,
    val TYPENAME: String?
)
