/*
 * Loads version info through the model and passes the first record to the view, or null when the
 * page data is null or empty.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class GetVersionPresenter : BasePresenter<GetVersionContract.View?, GetVersionModel>(),
 GetVersionContract.Presenter {

 override fun httpGetVersion(isShowLoading: Boolean) {
  mModel?.getVersion()
   ?.httpResult(mView, mModel, isShowLoading) {
    mView?.onGetVersionSuccess(it.data?.firstOrNull())
   }
 }

 override fun createModel(): GetVersionModel = GetVersionModel()
}
