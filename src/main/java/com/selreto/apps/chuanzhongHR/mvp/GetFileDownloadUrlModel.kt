/*
 * Builds the download-URL request by putting the id in a single-entry map, serializing it with
 * parameterToJson, and calling the API service obtained for a separate host.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.FileDownloadUrlBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

class GetFileDownloadUrlModel : BaseModel(), GetFileDownloadUrlContract.Model {
    /**
     * The result is null when retrofitFactory or the obtained service is null, in which case no
     * request is built.
     */
    override fun getFileDownloadUrl(fileId: String): Observable<HttpResult<FileDownloadUrlBean>>? {
        val linkedMap = mutableMapOf<String, String>()
        linkedMap["fileId"] = fileId
        // This request goes to a fixed host instead of the default base URL
        return retrofitFactory?.obtainRetrofitApiService(
            ApiOilService::class.java,
            "https://files.example:9090/"
        )
            ?.getFileDownloadUrl(parameterToJson(linkedMap))
    }
}
