/*
 * Declares the view, presenter and model roles for fetching system setting types by name and type;
 * the model's untyped response is parsed before it reaches the view.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

interface GetSystemSetTypeContract {
 interface View : BaseContract.View {
  fun onGetSystemSetTypeSuccess(list: List<SystemSetTypeBean>)
 }

 interface Presenter : BaseContract.Presenter<View?> {
  fun httpGetSystemSetType(name: String, type:String)
 }

 interface Model : BaseContract {
  fun getSystemSetType(name: String, type:String): Observable<HttpResult<Any>>?
 }
}
