/*
 * Defines the MVP contract for the query result screens: seven query types plus a delete call. A
 * Presenter method takes the filters, the Model builds an Observable<HttpResult<...>> for one
 * page, and the View receives each outcome through its own callback. The View supplies the page
 * number through getPage, since no Presenter method takes one. Each query type has its own bean,
 * and its rows are read as that bean's ListChildBean.
 */
package com.selreto.apps.chuanzhongHR.ui.query.mvp

import com.selreto.apps.chuanzhongHR.data.QueryAttendanceBean
import com.selreto.apps.chuanzhongHR.data.QueryLeaveManageBean
import com.selreto.apps.chuanzhongHR.data.QueryMonthlyExamineBean
import com.selreto.apps.chuanzhongHR.data.QueryPersonnelBean
import com.selreto.apps.chuanzhongHR.data.QueryRevenueAccountBean
import com.selreto.apps.chuanzhongHR.data.QuerySalaryBean
import com.selreto.apps.chuanzhongHR.data.QueryTalentPoolBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

/**
 * 查询结果
 *
 */
interface QueryResultContract {

    /**
     * Every query takes page explicitly and, like the calls in QueryConditionContract, returns
     * null when the base model has no Retrofit factory. querySalary also needs userId, which the matching presenter
     * method does not accept. Both values therefore have to be supplied inside the presenter
     * rather than by the caller.
     */
    interface Model : BaseContract.Model {
        //删除数据
        fun deleteItem(values: List<String>): Observable<HttpResult<Any>>?

        //人员查询
        fun queryPersonnel(
            page: Int,
            name: String,
            erp: String,
            status: String,
            level1Na: Int,
            level2Na: Int,
            level3Na: Int,
            level4Na: Int
        ): Observable<HttpResult<QueryPersonnelBean>>?

        //薪金查询
        fun querySalary(
            page: Int,
            userId: Int,
            startMonth: String,
            endMonth: String
        ): Observable<HttpResult<QuerySalaryBean>>?

        //营收账户
        fun queryRevenueAccount(
            page: Int,
            name: String,
            erp: String,
            levelNa: Int,
            startMonth: String,
            endMonth: String
        ): Observable<HttpResult<QueryRevenueAccountBean>>?

        //考勤查询
        fun queryAttendance(
            page: Int,
            name: String,
            erp: String,
            levelNa: Int,
            month: String
        ): Observable<HttpResult<QueryAttendanceBean>>?

        //月度考核查询
        fun queryMonthlyExamine(
            page: Int,
            name: String,
            levelNa: Int,
            year: String
        ): Observable<HttpResult<QueryMonthlyExamineBean>>?

        //人才库查询
        fun queryTalentPool(
            page: Int,
            uname: String,
            uerp: String,
            did: String,
            roleDep: String,
            talentType: String,
            flowState: String
        ): Observable<HttpResult<QueryTalentPoolBean>>?

        //请假管理查询
        fun queryLeaveManage(
            page: Int,
            name: String,
            erp: String,
            levelNa: Int
        ): Observable<HttpResult<QueryLeaveManageBean>>?
    }

    /**
     * getPage is the only method the View answers with a value; the rest are callbacks. Each query
     * callback takes a nullable list of rows and an Int total. onQueryLeaveManageSuccess alone
     * takes a read-only List rather than a MutableList, so code that edits those rows must copy
     * them first.
     */
    interface View : BaseContract.View {
        //获取页数
        fun getPage(): Int
        //删除成功
        fun onDeleteItemSuccess(values: List<String>)
        //查询人员成功
        fun onQueryPersonnelSuccess(list: MutableList<QueryPersonnelBean.ListChildBean>?, total: Int)

        //查询薪金成功
        fun onQuerySalarySuccess(list: MutableList<QuerySalaryBean.ListChildBean>?, total: Int)

        //查询营收账户成功
        fun onQueryRevenueAccountSuccess(list: MutableList<QueryRevenueAccountBean.ListChildBean>?, total: Int)

        //查询考勤成功
        fun onQueryAttendanceSuccess(list: MutableList<QueryAttendanceBean.ListChildBean>?, total: Int)

        //查询月度考核成功
        fun onQueryMonthlyExamineSuccess(list: MutableList<QueryMonthlyExamineBean.ListChildBean>?, total: Int)

        //查询人才库成功
        fun onQueryTalentPoolSuccess(list: MutableList<QueryTalentPoolBean.ListChildBean>?, total: Int)

        //查询请假管理成功
        fun onQueryLeaveManageSuccess(list: List<QueryLeaveManageBean.ListChildBean>?, total: Int)
    }

    /**
     * Each method returns Unit, so results reach the screen only through the View callbacks.
     * Parameters match the Model query of the same type without page, and httpQuerySalary keeps
     * only the month range. Personnel filters by four level ids; revenue account, attendance,
     * monthly examine and leave manage filter by one levelNa; talent pool uses only strings. Date
     * filters are strings: a start and end month for salary and revenue account, one month for
     * attendance, and a year for monthly examine.
     */
    interface Presenter : BaseContract.Presenter<View> {
        //删除数据
        fun httpDeleteItem(values: List<String>)

        //查询人员
        fun httpQueryPersonnel(
            name: String,
            erp: String,
            status: String,
            level1Na: Int,
            level2Na: Int,
            level3Na: Int,
            level4Na: Int
        )

        //查询薪金
        fun httpQuerySalary(
            startMonth: String,
            endMonth: String
        )

        //查询营收账户
        fun httpQueryRevenueAccount(
            name: String,
            erp: String,
            levelNa: Int,
            startMonth: String,
            endMonth: String
        )

        //查询考勤
        fun httpQueryAttendance(
            name: String,
            erp: String,
            levelNa: Int,
            month: String
        )

        //查询月度考核
        fun httpQueryMonthlyExamine(
            name: String,
            levelNa: Int,
            year: String
        )

        //查询人才库
        fun httpQueryTalentPool(
            uname: String,
            uerp: String,
            did: String,
            roleDep: String,
            talentType: String,
            flowState: String
        )

        //查询请假管理
        fun httpQueryLeaveManage(
            name: String,
            erp: String,
            levelNa: Int
        )
    }

}
