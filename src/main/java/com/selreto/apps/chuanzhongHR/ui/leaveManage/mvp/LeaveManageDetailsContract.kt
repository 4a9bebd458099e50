/*
 * Declares the leave-details screen's view, presenter and model roles. The presenter reads the
 * view's getNA or getNG value, hands it to the model to build a request, and sends the result back
 * through the view's success callbacks. Leave info and leave audit are fetched by separate calls,
 * and neither depends on the other.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.mvp

import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsAuditBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

interface LeaveManageDetailsContract {

    interface View :BaseContract.View {

        fun getNA() :Int

        fun getNG() :String
        fun onGetLeaveInfoSuccess(data: LeaveManageDetailsBean?)
        /**
         * nodeName is the value the presenter was asked for, passed back unchanged so the view
         * knows which audit node the data belongs to; data may be null.
         */
        fun onGetLeaveAuditSuccess(nodeName :String,data: LeaveManageDetailsAuditBean?)

    }

    interface Presenter : BaseContract.Presenter<View> {
        /**
         * 请假总信息
         */
        fun httpGetLeaveInfo(isAudit : Boolean)
        /**
         * 请假审批
         */
        fun httpGetLeaveAudit(nodeName :String)
    }

    interface Model :BaseContract.Model {
        
        /**
         * Both methods return null when no request could be built, and the presenter then skips
         * the call.
         */
        fun getLeaveInfo(isAudit: Boolean, na :Int): Observable<HttpResult<LeaveManageDetailsBean>>?
        fun getLeaveAudit(ng :String, nodeName :String):Observable<HttpResult<LeaveManageDetailsAuditBean>>?
    }
}
