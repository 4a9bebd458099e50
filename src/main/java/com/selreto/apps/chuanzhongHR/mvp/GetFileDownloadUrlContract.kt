/*
 * MVP contract for fetching a file's download URL by id: the presenter starts the request, the
 * model returns an observable HTTP result, and the view receives its unwrapped data.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.data.FileDownloadUrlBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

interface GetFileDownloadUrlContract {
    interface View : BaseContract.View{
        fun onGetFileDownloadUrlSuccess(data: FileDownloadUrlBean?)
    }

    interface Model : BaseContract.Model {
        /**
         * The return is nullable, so callers must chain with safe calls.
         */
        fun getFileDownloadUrl(fileId: String): Observable<HttpResult<FileDownloadUrlBean>>?
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun httpGetFileDownloadUrl(fileId: String)
    }
}
