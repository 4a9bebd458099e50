/*
 * Sends the file-id lookup to the API service as a one-key JSON body, without passing a host.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

class GetHeadUrlModel : BaseModel(), GetHeadUrlContract.Model {
    override fun getHeadUrl(fileId: String): Observable<HttpResult<GetHeadUrlBean>>? {
        val linkedMap = mutableMapOf<String, String>()
        linkedMap["fileId"] = fileId
        // The result is null when retrofitFactory or the service is null.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getHeadUrl(parameterToJson(linkedMap))
    }
}
