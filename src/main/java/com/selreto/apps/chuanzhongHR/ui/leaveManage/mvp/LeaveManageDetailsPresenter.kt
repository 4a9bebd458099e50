/*
 * Bridges the leave-details view and model. Each call reads its key from the view, asks the model
 * for an observable and passes it to httpResult, whose block forwards the response data to the
 * view.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class LeaveManageDetailsPresenter : BasePresenter<LeaveManageDetailsContract.View, LeaveManageDetailsModel>(),
    LeaveManageDetailsContract.Presenter {

    override fun createModel(): LeaveManageDetailsModel {
        return LeaveManageDetailsModel()
    }

    /**
     * 请假总信息
     */
    override fun httpGetLeaveInfo(isAudit: Boolean) {
        // With no attached view, nothing is requested.
        val view = mView ?: return
        // A null model or a null observable also ends the call silently, and the view gets no
        // callback.
        val leaveInfo = mModel?.getLeaveInfo(isAudit, view.getNA()) ?: return
        httpResult(leaveInfo, mView, mModel, false) {
            // it.data can be null, which the view callback accepts.
            mView?.onGetLeaveInfoSuccess(it.data)
        }
    }

    /**
     * 请假审批
     */
    override fun httpGetLeaveAudit(nodeName :String) {
        val view = mView ?: return
        val leaveAudit = mModel?.getLeaveAudit(view.getNG(), nodeName) ?: return
        httpResult(leaveAudit, mView, mModel, false) {
            mView?.onGetLeaveAuditSuccess(nodeName,it.data)
        }
    }
}
