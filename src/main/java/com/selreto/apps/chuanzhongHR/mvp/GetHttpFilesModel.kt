/*
 * Requests file records by sending the fileIds string, unchanged, under the single key "fileId" as
 * a JSON body, and returns the paged observable.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.HttpFilesBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult

import io.reactivex.rxjava3.core.Observable

class GetHttpFilesModel : BaseModel(), GetHttpFilesContract.Model {
    /**
     * The result is null when retrofitFactory or the obtained service is null, so callers must use
     * safe calls.
     */
    override fun getHttpFiles(fileIds: String): Observable<HttpPageResult<HttpFilesBean>>? {
        val linkedMap = mutableMapOf<String, String>()
        linkedMap["fileId"] = fileIds
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getHttpFiles(parameterToJson(linkedMap))
    }
}
