/*
 * Starts the download-URL request through the model and passes the response data to the view on
 * success.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class GetFileDownloadUrlPresenter : BasePresenter<GetFileDownloadUrlContract.View, GetFileDownloadUrlModel>(),
    GetFileDownloadUrlContract.Presenter {
    override fun httpGetFileDownloadUrl(fileId: String) {
        // If mModel or its observable is null, nothing is sent and the view gets no callback.
        mModel?.getFileDownloadUrl(fileId)?.httpResult(
            mView,
            mModel
        ) {
            mView?.onGetFileDownloadUrlSuccess(it.data)
        }
    }

    override fun createModel(): GetFileDownloadUrlModel {
        return GetFileDownloadUrlModel()
    }
}
