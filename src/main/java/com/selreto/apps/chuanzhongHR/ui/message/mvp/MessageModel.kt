/*
 * Builds the request maps for the two announcement queries and returns the service observables;
 * both methods send the same parameters and differ only in the service method they call.
 */
package com.selreto.apps.chuanzhongHR.ui.message.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import io.reactivex.rxjava3.core.Observable

class MessageModel : BaseModel(), MessageContract.Model {
    override fun getIssuedAnnouncement(role: String): Observable<HttpPageResult<MessageBean>>? {
        val map = mutableMapOf<String, String>()
        // An empty role, which the presenter sends when the cache has no role, leaves the key out
        // rather than sending a blank value.
        if (role.isNotEmpty()){
            map["role"] = role
        }
        map["N_C"] = "2"

        // Null when the factory or the service is missing.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)?.getIssuedAnnouncement(
                parameterToJson(map)
        )
    }

    override fun getAllAnnouncement(role: String): Observable<HttpPageResult<MessageBean>>? {
        val map = mutableMapOf<String, String>()
        if (role.isNotEmpty()){
            map["role"] = role
        }
        map["N_C"] = "2"

        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)?.getAllAnnouncement(
                parameterToJson(map)
        )
    }

}
