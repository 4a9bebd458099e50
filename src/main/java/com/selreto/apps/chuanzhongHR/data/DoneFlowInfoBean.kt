/*
 * Immutable value holder of ten nullable strings and two non-null Ints, FLOWINGID and N_R.
 */
package com.selreto.apps.chuanzhongHR.data

/**
 * As a data class, equals, hashCode, toString and copy cover all twelve constructor properties.
 */
data class DoneFlowInfoBean(val ACCNUM: String?, val APPROVALCONTENT: String?, val CDNAME: String?, val DEPNAME: String?, val ENDDATE: String?, val FLOWINGID: Int, val NODENAME: String?,
                            val N_R: Int, val PERSON: String?, val SENDDATE: String?, val STATE: String?, val USERNAME: String?)
