/*
 * Asks the model for the files named by a string and, on success, passes the response's data field
 * to the view.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class GetHttpFilesPresenter : BasePresenter<GetHttpFilesContract.View, GetHttpFilesModel>(),
 GetHttpFilesContract.Presenter {

 override fun httpGetHttpFiles(files: String) {
  mModel?.getHttpFiles(files)?.httpResult(mView, mModel) {
   mView?.onGetHttpFilesSuccess(it.data)
  }
 }

 override fun createModel(): GetHttpFilesModel = GetHttpFilesModel()
}
