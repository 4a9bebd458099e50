/*
 * Builds the two list requests for the pending and done screen. Both put the cached company id
 * under N_B and the login id into an ordered string map. The flow list also adds app and a status
 * chosen from isWaitHandle, and passes the page to parameterToJson with the map. The notice
 * request fixes status to "0" and sends no page.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.DoneFlowListBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

class WaitHandleModel : BaseModel(), WaitHandleContract.Model {

    override fun getDoneFlowList(
        isWaitHandle: Boolean,
        loginId: Int,
        page: Int
    ): Observable<HttpResult<DoneFlowListBean>>? {
        val companyId = _httpCommonCacheHelp.getCompanyId()
        val map = LinkedHashMap<String, String>()
        with(map) {
            this["N_B"] = companyId
            this["loginId"] = loginId.toString()
            this["app"] = "1"
            // isWaitHandle true gives status "0" and false gives "1", so the done list is
            // requested with "1".
            this["status"] = if (isWaitHandle) "0" else "1"
        }
        // Like getDoneNoticeInfo, this returns null without a request when retrofitFactory or the
        // obtained service is null.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getDoneFlowList(parameterToJson(map, page))
    }

    override fun getDoneNoticeInfo(loginId: Int): Observable<HttpPageResult<DoneFlowListBean.ListBean>>? {
        val companyId = _httpCommonCacheHelp.getCompanyId()
        val map = LinkedHashMap<String, String>()
        with(map) {
            this["N_B"] = companyId
            this["loginId"] = loginId.toString()
            this["status"] = "0"
        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getDoneNoticeInfo(parameterToJson(map))
    }
}
