/*
 * Builds the request for completed flow item details. It packs NA, NC and the user id into an
 * ordered string map, converts the map with parameterToJson, and hands the result to the API
 * service's getDoneFlowInfo.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.DoneFlowInfoBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import io.reactivex.rxjava3.core.Observable

class DoneFlowInfoModel : BaseModel(), DoneFlowInfoContract.Model {

    override fun getDoneFlowInfo(
        NA: String,
        NC: String,
        userId: Int
    ): Observable<HttpPageResult<DoneFlowInfoBean>>? {
        val map = LinkedHashMap<String, String>()
        map["N_A"] = NA
        map["N_C"] = NC
        // The id is stored as text because every value in the map is a String.
        map["userId"] = userId.toString()

        // If retrofitFactory or the obtained service is null, the safe calls yield null, so the
        // caller gets no observable.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getDoneFlowInfo(parameterToJson(map))
    }
}
