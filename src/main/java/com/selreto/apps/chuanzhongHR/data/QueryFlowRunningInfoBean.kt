/*
 * Immutable value holder for one running-flow record; unlike the check record, all twenty fields
 * are non-null, so the constructor accepts no absent value.
 */
package com.selreto.apps.chuanzhongHR.data

/**
 * Yes/no-style flags such as ISCANCEL are kept as Strings, not Booleans.
 */
data class QueryFlowRunningInfoBean(
    val COMID: Int,
    val CTRLID: Int,
    val DEPID: Int,
    val FLOWNAME: String,
    val FLOWSTATE: Int,
    val FLOWTYPE: String,
    val FLOWTYPEID: Int,
    val ISCANCEL: String,
    val ISCC: String,
    val ISSHOWFILE: String,
    val ISUPLOADFILE: String,
    val MODELEISHANDLE: String,
    val MODULEID: String,
    val NODESETID: Int,
    val NODESTATE: Int,
    val RELATION: Int,
    val RUNNINGID: Int,
    val STATE: Int,
    val UDEPID: String,
    val USERID: String
)
