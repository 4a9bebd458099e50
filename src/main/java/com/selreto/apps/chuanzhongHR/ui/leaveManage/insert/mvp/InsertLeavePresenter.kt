/*
 * Presenter for the add-leave screen that sends leave, flow and audit requests through
 * InsertLeaveModel and passes each successful result's data to the matching view callback via
 * httpResult. The cached login user is read once and supplies the ids that the audit-info and
 * pass-audit calls add. Any call does nothing while mModel is null.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.mvp

import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

/**
 * 添加请假--Presenter层
 */
class InsertLeavePresenter : BasePresenter<InsertLeaveContract.View, InsertLeaveModel>(), InsertLeaveContract.Presenter {

    /**
     * Read lazily on first access and then kept, so a login change after that point is not seen
     * here; null when no login result is cached.
     */
    private val loginCacheUser: LoginResultBean.User? by lazy {
        LoginCacheHelp().getLoginResult()?.user
    }

    /**
     * All 27 values go to saveLeave in the declared order, so the parameter order here and in the
     * model must match.
     */
    override fun httpSaveLeave(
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
    ) {
        mModel?.saveLeave(
            C_A,
            C_B,
            C_C,
            C_E,
            C_F,
            C_G,
            C_J,
            C_K,
            C_L,
            C_M,
            C_N,
            C_O,
            D_A,
            D_B,
            D_C,
            D_D,
            N_B,
            N_C,
            N_D,
            N_E,
            N_F,
            N_H,
            N_I,
            N_J,
            N_K,
            N_A,
            N_G
        )?.httpResult(mView, mModel, false) {
            mView?.onSaveLeaveSuccess(it.data)
        }
    }

    override fun httpAddFlow(depId: String, flowKey: String, flowName: String, nextUser: String, opearId: String) {
        mModel?.addFlow(
            depId,
            flowKey,
            flowName,
            nextUser,
            opearId
        )?.httpResult(mView, mModel, false) {
            mView?.onAddFlowSuccess(it.data)
        }
    }

    /**
     * Adds the cached user's level2 and id as strings; with no cached user each becomes the text
     * "null".
     */
    override fun httpGetAuditFlowCheckBasicInfo(N_A: String, N_C: String) {
        mModel?.getAuditFlowCheckBasicInfo(
            N_A,
            N_C,
            loginCacheUser?.level2.toString(),
            loginCacheUser?.id.toString(),
        )?.httpResult(mView, mModel) {
            mView?.onQueryFlowCheckBasicInfoSuccess(it.data)
        }
    }

    /**
     * The acting user id comes from the cache, not the caller, and sits third, between runningId
     * and nextUserId.
     */
    override fun httpPassLeaveAudit(flowId: String, runningId: String, nextUserId: String, nodeSetIdStr: String, comment: String) {
        mModel?.passLeaveAudit(
            flowId,
            runningId,
            loginCacheUser?.id.toString(),
            nextUserId,
            nodeSetIdStr,
            comment
        )?.httpResult(mView, mModel) {
            mView?.onPassLeaveAuditSuccess(it.data)
        }
    }

    override fun httpNoPassLeaveAudit(flowId: String, comment: String) {
        mModel?.noPassLeaveAudit(
            flowId,
            comment
        )?.httpResult(mView, mModel) {
            mView?.onNoPassLeaveAuditSuccess(it.data)
        }
    }

    /**
     * Returns a new InsertLeaveModel on each call.
     */
    override fun createModel() = InsertLeaveModel()

}
