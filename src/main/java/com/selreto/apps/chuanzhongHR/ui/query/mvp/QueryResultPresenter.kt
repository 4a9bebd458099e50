/*
 * Presenter that turns query-screen requests into model calls and hands the results back to the
 * view. Each query method reads the current page from the view, gets the matching request from the
 * model and passes it to httpResult along with the view and model. The success block sends the
 * returned list and its total to the view's matching callback. The view and model are both
 * nullable, so if either is null the call does nothing. Only the salary query also needs a cached
 * login, which it reads through LoginCacheHelp.
 */
package com.selreto.apps.chuanzhongHR.ui.query.mvp

import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class QueryResultPresenter : BasePresenter<QueryResultContract.View, QueryResultModel>(),
    QueryResultContract.Presenter {

    /**
     * Created on first use; only getUserId uses it, so only salary queries build it.
     */
    private val loginCacheHelp by lazy { LoginCacheHelp() }

    override fun httpDeleteItem(values: List<String>) {
        mModel?.deleteItem(values)?.httpResult(mView, mModel){
            // The view gets back the same values list that was sent, not data from the response.
            mView?.onDeleteItemSuccess(values)
        }
    }

    override fun httpQueryTalentPool(
        uname: String,
        uerp: String,
        did: String,
        roleDep: String,
        talentType: String,
        flowState: String
    ) {
        // The view must be present up front because the page number comes from it; if it is null,
        // no request is made.
        mView?.let { view ->
            mModel?.queryTalentPool(view.getPage(), uname, uerp, did, roleDep, talentType, flowState)?.httpResult(mView, mModel){
                // A response whose data is null reaches the view as a null list with a total of 0.
                mView?.onQueryTalentPoolSuccess(it.data?.list, it.data?.total ?: 0)
            }
        }
    }

    override fun httpQueryPersonnel(
        name: String,
        erp: String,
        status: String,
        level1Na: Int,
        level2Na: Int,
        level3Na: Int,
        level4Na: Int
    ) {
        mView?.let { view ->
            mModel?.queryPersonnel(view.getPage(), name, erp, status, level1Na, level2Na, level3Na, level4Na)?.httpResult(mView, mModel){
                mView?.onQueryPersonnelSuccess(it.data?.list, it.data?.total ?: 0)
            }
        }
    }

    override fun createModel(): QueryResultModel {
        return QueryResultModel()
    }

    override fun httpQuerySalary(startMonth: String, endMonth: String) {
        val userId = getUserId()
        // With no cached user there is no id to query, so the request is skipped and the view gets
        // no callback.
        if (userId == -1) return
        mView?.let { view ->
            mModel
                ?.querySalary(view.getPage(), userId, startMonth, endMonth)
                ?.httpResult(mView, mModel) {
                    mView?.onQuerySalarySuccess(it.data?.list, it.data?.total ?: 0)
                }
        }
    }

    override fun httpQueryRevenueAccount(
        name: String,
        erp: String,
        levelNa: Int,
        startMonth: String,
        endMonth: String
    ) {
        mView?.let { view ->
            mModel
                ?.queryRevenueAccount(view.getPage(), name, erp, levelNa, startMonth, endMonth)
                ?.httpResult(mView, mModel) {
                    mView?.onQueryRevenueAccountSuccess(it.data?.list, it.data?.total ?: 0)
                }
        }
    }

    override fun httpQueryAttendance(name: String, erp: String, levelNa: Int, month: String) {
        mView?.let { view ->
            mModel
                ?.queryAttendance(view.getPage(), name, erp, levelNa, month)
                ?.httpResult(mView, mModel) {
                    mView?.onQueryAttendanceSuccess(it.data?.list, it.data?.total ?: 0)
                }
        }
    }

    override fun httpQueryMonthlyExamine(name: String, levelNa: Int, year: String) {
        mView?.let { view ->
            mModel
                ?.queryMonthlyExamine(view.getPage(), name, levelNa, year)
                ?.httpResult(mView, mModel) {
                    mView?.onQueryMonthlyExamineSuccess(it.data?.list, it.data?.total ?: 0)
                }
        }
    }

    override fun httpQueryLeaveManage(name: String, erp: String, levelNa: Int) {
        mView?.let { view ->
            mModel
                ?.queryLeaveManage(view.getPage(), name, erp, levelNa)
                ?.httpResult(mView, mModel) {
                    mView?.onQueryLeaveManageSuccess(it.data?.list, it.data?.total ?: 0)
                }
        }
    }

    // -1 when no logged-in user is cached
    private fun getUserId(): Int {
        // A null at any step of the chain (login result, user or id) gives -1.
        return loginCacheHelp.getLoginResult()?.user?.id ?: -1
    }
}
