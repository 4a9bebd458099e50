/*
 * Builds the details request: the given value goes under N_A, parameterToJson serializes the map,
 * and the API service call returns the observable.
 */
package com.selreto.apps.chuanzhongHR.ui.message.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

class MessageDetailsModel : BaseModel(), MessageDetailsContract.Model {
    override fun getMessageDetails(na: String): Observable<HttpResult<MessageBean>>? {
        val map = mutableMapOf<String, String>()

        map["N_A"] = na

        // Returns null when the factory or the service is null, so the presenter's chained call
        // makes no request.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)?.getMessageDetails(
                parameterToJson(map)
        )
    }
}
