/*
 * Declares the MVP contract for the leave form. The Model turns form values into request
 * Observables. The Presenter exposes one http* trigger per request, and the View receives one
 * success callback per request. The five operations pair up by name across the three interfaces,
 * for example Model.addFlow, Presenter.httpAddFlow and View.onAddFlowSuccess. Every Model method
 * returns a nullable Observable wrapped in HttpResult, except the flow-check query, which uses
 * HttpPageResult and reaches the View as a list. Some Presenter signatures carry fewer arguments
 * than the matching Model ones, so an implementation has to fill in the rest before calling the
 * Model.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.mvp

import com.selreto.apps.chuanzhongHR.data.InsertLeaveAddFlowBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveSaveBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

/**
 * 插入请假表单页面 Contract
 */
interface InsertLeaveContract {

    interface Model : BaseContract.Model {
        /**
         * Takes all 27 form fields as non-null strings; InsertLeaveModel treats an empty string as
         * an unset field rather than as a value to send.
         */
        fun saveLeave(
            C_A: String,
            C_B: String,
            C_C: String,
            C_E: String,
            C_F: String,
            C_G: String,
            C_J: String,
            C_K: String,
            C_L: String,
            C_M: String,
            C_N: String,
            C_O: String,
            D_A: String,
            D_B: String,
            D_C: String,
            D_D: String,
            N_B: String,
            N_C: String,
            N_D: String,
            N_E: String,
            N_F: String,
            N_H: String,
            N_I: String,
            N_J: String,
            N_K: String,
            N_A: String,
            N_G: String
        ): Observable<HttpResult<InsertLeaveSaveBean>>?

        fun addFlow(
            depId: String,
            flowKey: String,
            flowName: String,
            nextUser: String,
            opearId: String
        ): Observable<HttpResult<InsertLeaveAddFlowBean>>?

        fun getAuditFlowCheckBasicInfo(
            N_A: String,
            N_C: String,
            depId: String,
            userId: String
        ): Observable<HttpPageResult<QueryFlowCheckBasicInfoBean>>?

        fun passLeaveAudit(
            flowId: String,
            runningId: String,
            userId: String,
            nextUserId: String,
            nodeSetIdStr: String,
            comment: String
        ): Observable<HttpResult<Any>>?

        fun noPassLeaveAudit(
            flowId: String,
            comment: String
        ): Observable<HttpResult<Any>>?
    }

    /**
     * Only success callbacks are declared here, and their parameters are nullable, so each
     * callback must handle null data.
     */
    interface View : BaseContract.View {
        fun onSaveLeaveSuccess(data: InsertLeaveSaveBean?)
        fun onAddFlowSuccess(data: InsertLeaveAddFlowBean?)
        fun onQueryFlowCheckBasicInfoSuccess(list: List<QueryFlowCheckBasicInfoBean>?)
        /**
         * Pass and no-pass results are typed Any?, matching the HttpResult<Any> the Model returns,
         * so nothing about their content is checked at compile time.
         */
        fun onPassLeaveAuditSuccess(data: Any?)
        fun onNoPassLeaveAuditSuccess(data: Any?)
    }

    interface Presenter : BaseContract.Presenter<View> {

        /**
         * Every field defaults to an empty string, which InsertLeaveModel.saveLeave leaves out of
         * the request, so callers can name just the fields they fill.
         */
        fun httpSaveLeave(
            C_A: String = "",
            C_B: String = "",
            C_C: String = "",
            C_E: String = "",
            C_F: String = "",
            C_G: String = "",
            C_J: String = "",
            C_K: String = "",
            C_L: String = "",
            C_M: String = "",
            C_N: String = "",
            C_O: String = "",
            D_A: String = "",
            D_B: String = "",
            D_C: String = "",
            D_D: String = "",
            N_B: String = "",
            N_C: String = "",
            N_D: String = "",
            N_E: String = "",
            N_F: String = "",
            N_H: String = "",
            N_I: String = "",
            N_J: String = "",
            N_K: String = "",
            N_A: String = "",
            N_G: String = ""
        )

        /**
         * Arguments map one-to-one onto Model.addFlow; the company id is not among them because
         * InsertLeaveModel adds it itself.
         */
        fun httpAddFlow(
            depId: String,
            flowKey: String,
            flowName: String,
            nextUser: String,
            opearId: String
        )

        /**
         * Only N_A and N_C come from the caller. The implementation has to supply the depId
         * and userId that Model.getAuditFlowCheckBasicInfo also needs.
         */
        fun httpGetAuditFlowCheckBasicInfo(
            N_A: String,
            N_C: String
        )

        /**
         * Unlike Model.passLeaveAudit this has no userId, so the implementation must supply it, as
         * it must supply depId and userId for the flow-check query.
         */
        fun httpPassLeaveAudit(
            flowId: String,
            runningId: String,
            nextUserId: String,
            nodeSetIdStr: String,
            comment: String
        )

        /**
         * Takes only flowId and comment; InsertLeaveModel replaces an empty comment with a default
         * text.
         */
        fun httpNoPassLeaveAudit(
            flowId: String,
            comment: String
        )
    }
}
