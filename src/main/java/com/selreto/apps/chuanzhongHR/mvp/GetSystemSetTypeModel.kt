/*
 * Puts name and type into a JSON request body and asks the API service for the system setting
 * types.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

class GetSystemSetTypeModel : BaseModel(), GetSystemSetTypeContract.Model {

 override fun getSystemSetType(
  name: String,
  type: String
 ): Observable<HttpResult<Any>>? {
  val codeMap: MutableMap<String, String> = LinkedHashMap()
  codeMap["C_NAME"] = name
  codeMap["C_TYPE"] = type
  // Yields null when the retrofit factory or the service is unavailable.
  return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)?.getSystemSetType(
   parameterToJson(codeMap)
  )
 }
}
