/*
 * Declares the roles for checking the latest app version: the model returns a page result, the
 * presenter loads without a loading indicator by default, and the view receives a single nullable
 * version.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.data.VersionBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult

import io.reactivex.rxjava3.core.Observable

interface GetVersionContract {
 interface View : BaseContract.View {
  /**
   * 查询 操作成功
   */
  fun onGetVersionSuccess(data: VersionBean?)
 }

 interface Presenter : BaseContract.Presenter<View?> {
  /**
   * 查询最新版本信息
   */
  fun httpGetVersion(isShowLoading: Boolean = false)
 }

 interface Model : BaseContract.Model {
  /**
   * 查询版本信息
   */
  fun getVersion(): Observable<HttpPageResult<VersionBean>>?
 }
}
