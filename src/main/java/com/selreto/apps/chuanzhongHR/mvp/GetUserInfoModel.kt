/*
 * Builds a JSON user-info request keyed by user id or by erp, never both.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

class GetUserInfoModel : BaseModel(), GetUserInfoContract.Model {

 override fun getUserInfo(
  userId: Int,
  erp: String
 ): Observable<HttpResult<UserInfoBean>>? {
  val codeMap: MutableMap<String, String> = LinkedHashMap()
  // With an empty erp, the id is sent as text under N_A, so 42 becomes "42".
  if (erp.isEmpty()){
   codeMap["N_A"] = "$userId"
  }else{
   codeMap["erpEqual"] = erp
  }
  return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)?.getUserInfo(
   parameterToJson(codeMap)
  )
 }
}
