/*
 * Declares the user-info roles: an empty erp, the default, means querying the logged-in user; the
 * model takes both the user id and erp, and the view receives a nullable bean.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

interface GetUserInfoContract {
 interface View : BaseContract.View {
  /**
   * 查询 操作成功
   */
  fun onGetUserInfoSuccess(bean: UserInfoBean?)
 }

 interface Presenter : BaseContract.Presenter<View?> {
  /**
   * 查询用户信息
   * [erp] 根据工号或者用户id 查询
   */
  fun httpGetUserInfo(isShowLoading: Boolean = true, erp: String = "")
 }

 interface Model : BaseContract.Model {
  /**
   * 查询用户信息
   * [userId] 用于查询用户自身的信息
   * [erp] 根据工号或者用户id 查询
   */
  fun getUserInfo(userId: Int,erp:String): Observable<HttpResult<UserInfoBean>>?
 }
}
