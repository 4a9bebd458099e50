/*
 * Builds request payloads for three workflow calls and hands each one to the ApiOilService
 * obtained from retrofitFactory. Each method packs its arguments into an insertion-ordered map and
 * serializes it with parameterToJson. It returns the service's Observable, or null when
 * retrofitFactory or the service is absent, so callers must cope with a null result.
 * flowStepHandle also reads the logged-in user's id from the login cache and the company id from
 * _httpCommonCacheHelp.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowRunningInfoBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

class QueryFlowModel : BaseModel(),
    QueryFlowContract.Model {
    /**
     * Built on first use, which happens only inside flowStepHandle.
     */
    private val loginCacheHelp: LoginCacheHelp by lazy { LoginCacheHelp() }

    override fun queryFlowRunningInfo(runningId: String): Observable<HttpResult<QueryFlowRunningInfoBean>>? {
        val params = LinkedHashMap<String, String>()
        params["runningId"] = runningId
        return if (retrofitFactory != null) {
            val apiOilService =
                retrofitFactory!!.obtainRetrofitApiService(
                    ApiOilService::class.java
                )
            apiOilService?.queryFlowRunningInfo(parameterToJson(params))
        } else {
            null
        }
    }

    /**
     * Argument names become the map keys unchanged, and the LinkedHashMap keeps them in the order
     * DEP, N_A, N_C, UID.
     */
    override fun queryFlowCheckBasicInfo(
        DEP: String,
        N_A: String,
        N_C: String,
        UID: String
    ): Observable<HttpPageResult<QueryFlowCheckBasicInfoBean>>? {
        val params = LinkedHashMap<String, String>()
        params["DEP"] = DEP
        params["N_A"] = N_A
        params["N_C"] = N_C
        params["UID"] = UID
        return if (retrofitFactory != null) {
            val apiOilService =
                retrofitFactory!!.obtainRetrofitApiService(
                    ApiOilService::class.java
                )
            apiOilService?.queryFlowCheckBasicInfo(parameterToJson(params))
        } else {
            null
        }
    }

    override fun flowStepHandle(
        flowId: String,
        nextUserId: String,
        nodeSetIdStr: String,
        runningId: String
    ): Observable<HttpResult<Any>>? {
        // Stays -1 when there is no login result or it has no user, so the request then carries
        // userId "-1".
        var userId: Int = -1
        loginCacheHelp.getLoginResult()?.let { bean ->
            bean.user?.let {
                userId = it.id
            }
        }
        val companyId = _httpCommonCacheHelp.getCompanyId()
        val params = LinkedHashMap<String, String>()
        // The comment text, status "1" and isDelRunning "false" are fixed, so every call submits
        // the same decision and only the ids vary.
        params["comment"] = "同意"
        params["companyId"] = companyId
        params["flowId"] = flowId
        params["isDelRunning"] = "false"
        params["nextUserId"] = nextUserId
        params["nodeSetIdStr"] = nodeSetIdStr
        params["runningId"] = runningId
        params["status"] = "1"
        params["userId"] = userId.toString()
        // The null check comes first, so the following !! cannot throw unless retrofitFactory
        // changes between the two reads.
        return if (retrofitFactory != null) {
            val apiOilService =
                retrofitFactory!!.obtainRetrofitApiService(
                    ApiOilService::class.java
                )
            apiOilService?.flowStepHandle(parameterToJson(params))
        } else {
            null
        }
    }


}
