/*
 * Requests version records for this app's package name with state 1, sending the filter as JSON.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.VersionBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult

import io.reactivex.rxjava3.core.Observable

class GetVersionModel : BaseModel(), GetVersionContract.Model {

 override fun getVersion(): Observable<HttpPageResult<VersionBean>>? {
  val codeMap: MutableMap<String, String> = LinkedHashMap()
  codeMap["bname"] = "com.selreto.apps.chuanzhongHR"
  codeMap["state"] = "1"
  // Reaches the version service through its own base address, and yields null if the factory is
  // unavailable.
  return retrofitFactory?.obtainRetrofitApiService(
   ApiOilService::class.java,
   "https://www.hr-update.example:9090/"
  )?.getVersion(
   parameterToJson(codeMap)
  )
 }
}
