/*
 * Requests system setting types through the model, then parses the response message into a list of
 * beans before passing it to the view.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.blankj.utilcode.util.GsonUtils
import com.selreto.baselib.ext.httpResultCode
import com.selreto.baselib.mvp.BasePresenter

import java.lang.reflect.Type

class GetSystemSetTypePresenter : BasePresenter<GetSystemSetTypeContract.View?, GetSystemSetTypeModel>(),
 GetSystemSetTypeContract.Presenter {

 override fun httpGetSystemSetType(name: String, type: String) {
  mModel?.getSystemSetType(name, type)?.httpResultCode(mView, mModel) {
   try {
    // the list is delivered as JSON text in the msg field
    val typeOf: Type = GsonUtils.getListType(SystemSetTypeBean::class.java)
    val list: List<SystemSetTypeBean> = GsonUtils.fromJson<List<SystemSetTypeBean>>(it.msg, typeOf)
    // An empty parsed list counts as a failure, so the success callback only receives non-empty
    // lists.
    if (list.isEmpty()) {
     mView?.showError("数据获取失败")
    } else {
     mView?.onGetSystemSetTypeSuccess(list)
    }
   } catch (e: Exception) {
    e.printStackTrace()
    mView?.showError("评价类型获取失败")
   }
  }
 }

 override fun createModel(): GetSystemSetTypeModel = GetSystemSetTypeModel()
}
