/*
 * Builds a string map of request parameters for each of the five contract operations, serialises
 * it with parameterToJson and hands it to an ApiOilService endpoint obtained from retrofitFactory.
 * Each method returns the endpoint's Observable without subscribing to it. The methods differ in
 * which values they send: saveLeave drops empty fields, addFlow and passLeaveAudit add a company
 * id read from _httpCommonCacheHelp, and the two audit methods add fixed flags and a default
 * comment. The class declares no fields of its own, so no state is carried between calls.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.InsertLeaveAddFlowBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveSaveBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

/**
 * 插入请假表单页面 Model
 */
class InsertLeaveModel : BaseModel(), InsertLeaveContract.Model {

    override fun saveLeave(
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
    ): Observable<HttpResult<InsertLeaveSaveBean>>? {

        // Only non-empty fields are sent
        val parameters = mutableMapOf<String, String>()

        // An empty argument leaves its key out of the request entirely rather than sending "". For
        // example, passing only C_A and N_E sends just those two keys.
        if (C_A.isNotEmpty()) parameters["C_A"] = C_A
        if (C_B.isNotEmpty()) parameters["C_B"] = C_B
        if (C_C.isNotEmpty()) parameters["C_C"] = C_C
        if (C_E.isNotEmpty()) parameters["C_E"] = C_E
        if (C_F.isNotEmpty()) parameters["C_F"] = C_F
        if (C_G.isNotEmpty()) parameters["C_G"] = C_G
        if (C_J.isNotEmpty()) parameters["C_J"] = C_J
        if (C_K.isNotEmpty()) parameters["C_K"] = C_K
        if (C_L.isNotEmpty()) parameters["C_L"] = C_L
        if (C_M.isNotEmpty()) parameters["C_M"] = C_M
        if (C_N.isNotEmpty()) parameters["C_N"] = C_N
        if (C_O.isNotEmpty()) parameters["C_O"] = C_O
        if (D_A.isNotEmpty()) parameters["D_A"] = D_A
        if (D_B.isNotEmpty()) parameters["D_B"] = D_B
        if (D_C.isNotEmpty()) parameters["D_C"] = D_C
        if (D_D.isNotEmpty()) parameters["D_D"] = D_D
        if (N_B.isNotEmpty()) parameters["N_B"] = N_B
        if (N_C.isNotEmpty()) parameters["N_C"] = N_C
        if (N_D.isNotEmpty()) parameters["N_D"] = N_D
        if (N_E.isNotEmpty()) parameters["N_E"] = N_E
        if (N_F.isNotEmpty()) parameters["N_F"] = N_F
        if (N_H.isNotEmpty()) parameters["N_H"] = N_H
        if (N_I.isNotEmpty()) parameters["N_I"] = N_I
        if (N_J.isNotEmpty()) parameters["N_J"] = N_J
        if (N_K.isNotEmpty()) parameters["N_K"] = N_K
        // N_A and N_G are added last. The key, not the
        // position, decides the field.
        if (N_A.isNotEmpty()) parameters["N_A"] = N_A
        if (N_G.isNotEmpty()) parameters["N_G"] = N_G

        // Inside run, retrofitFactory is the receiver; either safe call yields null when the
        // factory or the service is missing, so the caller receives null instead of an Observable.
        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.insertLeaveSave(parameterToJson(parameters))
        }
    }

    override fun addFlow(
        depId: String,
        flowKey: String,
        flowName: String,
        nextUser: String,
        opearId: String
    ): Observable<HttpResult<InsertLeaveAddFlowBean>>? {

        // The company id is read from the shared cache helper on each call instead of coming from
        // the caller.
        val comId = _httpCommonCacheHelp.getCompanyId()
        val parameters = mutableMapOf<String, String>()
        parameters["comId"] = comId
        // Unlike saveLeave, every value here is sent as given, empty strings included.
        parameters["depId"] = depId
        parameters["flowKey"] = flowKey
        parameters["flowName"] = flowName
        parameters["nextUser"] = nextUser
        parameters["opearId"] = opearId

        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.insertLeaveAddFlow(parameterToJson(parameters))
        }
    }

    override fun getAuditFlowCheckBasicInfo(
        N_A: String,
        N_C: String,
        depId: String,
        userId: String
    ): Observable<HttpPageResult<QueryFlowCheckBasicInfoBean>>? {

        val parameters = mutableMapOf<String, String>()
        // N_A and N_C are sent as the caller gives them.
        parameters["N_A"] = N_A
        parameters["N_C"] = N_C
        // depId and userId go out under the keys DEP and UID, so the request keys differ from the
        // parameter names.
        parameters["DEP"] = depId
        parameters["UID"] = userId

        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.queryFlowCheckBasicInfo(parameterToJson(parameters))
        }
    }

    override fun passLeaveAudit(
        flowId: String,
        runningId: String,
        userId: String,
        nextUserId: String,
        nodeSetIdStr: String,
        comment: String
    ): Observable<HttpResult<Any>>? {

        // The same cached company id as in addFlow, but sent under the key companyId rather than
        // comId.
        val comId = _httpCommonCacheHelp.getCompanyId()
        val parameters = mutableMapOf<String, String>()
        parameters["flowId"] = flowId
        parameters["runningId"] = runningId
        parameters["companyId"] = comId
        parameters["userId"] = userId
        // An empty comment becomes the fixed text 同意; for example "" sends 同意, while "ok" is sent
        // unchanged.
        parameters["comment"] = comment.ifEmpty { "同意" }
        // status and isDelRunning are the same on every call and are sent as the strings "1" and
        // "false", not as a number or a boolean.
        parameters["status"] = "1"
        parameters["isDelRunning"] = "false"
        // nextUserId and nodeSetIdStr are sent even when empty.
        parameters["nextUserId"] = nextUserId
        parameters["nodeSetIdStr"] = nodeSetIdStr

        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.flowStepHandle(parameterToJson(parameters))
        }
    }

    override fun noPassLeaveAudit(
        flowId: String,
        comment: String
    ): Observable<HttpResult<Any>>? {

        val parameters = mutableMapOf<String, String>()
        // The flow id is sent under the key ctrlId, not under flowId as in passLeaveAudit.
        parameters["ctrlId"] = flowId
        // An empty comment becomes the fixed text 不同意, mirroring the default in passLeaveAudit.
        parameters["comment"] = comment.ifEmpty { "不同意" }
        // pass is always "0" here; this method has no way to send another value.
        parameters["pass"] = "0"

        return retrofitFactory?.run {
            // Rejection uses a separate endpoint, noPassLeaveAudit, while approval goes through
            // flowStepHandle.
            obtainRetrofitApiService(ApiOilService::class.java)?.noPassLeaveAudit(parameterToJson(parameters))
        }
    }
}
