/*
 * Fetches user info for the cached logged-in user or for an erp value, and passes the response
 * data to the view.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class GetUserInfoPresenter : BasePresenter<GetUserInfoContract.View?, GetUserInfoModel>(),
 GetUserInfoContract.Presenter {
 private val loginCacheHelp: LoginCacheHelp by lazy { LoginCacheHelp() }

 override fun httpGetUserInfo(isShowLoading: Boolean, erp: String) {
  // Skips the request when erp is empty and there is no cached user id, which getUserId reports as
  // -1.
  if (erp.isEmpty() && getUserId() == -1) return
  mModel?.getUserInfo(getUserId(), erp)
   ?.httpResult(mView, mModel, isShowLoading) {
    mView?.onGetUserInfoSuccess(it.data)
   }
 }

 override fun createModel(): GetUserInfoModel = GetUserInfoModel()

 private fun getUserId(): Int {
  return loginCacheHelp.getLoginResult()?.user?.id ?: -1
 }
}
