/*
 * Holds one row of the query result list: an integer list-type code plus an optional slot for each
 * kind of query record. Each provider in this package reads only the slot for its own kind.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import com.selreto.apps.chuanzhongHR.data.QueryAttendanceBean
import com.selreto.apps.chuanzhongHR.data.QueryLeaveManageBean
import com.selreto.apps.chuanzhongHR.data.QueryMonthlyExamineBean
import com.selreto.apps.chuanzhongHR.data.QueryPersonnelBean
import com.selreto.apps.chuanzhongHR.data.QueryRevenueAccountBean
import com.selreto.apps.chuanzhongHR.data.QuerySalaryBean
import com.selreto.apps.chuanzhongHR.data.QueryTalentPoolBean

/**
 * Every record slot defaults to null, so a row is built from type and the one slot it fills. Data
 * class equality compares all eight fields.
 */
data class QueryResultAdapterBean( val type: Int,//查询结果列表类型
                                   val personnel: QueryPersonnelBean.ListChildBean? = null,
                                   val salary: QuerySalaryBean.ListChildBean? = null,
                                   val revenueAccount: QueryRevenueAccountBean.ListChildBean? = null,
                                   val attendance: QueryAttendanceBean.ListChildBean? = null,
                                   val monthlyExamine: QueryMonthlyExamineBean.ListChildBean? = null,
                                   val leaveManage: QueryLeaveManageBean.ListChildBean? = null,
                                   val talentPoolBean: QueryTalentPoolBean.ListChildBean? = null)
