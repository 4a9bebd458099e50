/*
 * Declares an upload flow with three parts. The presenter takes lists of file paths and names plus
 * an isReuse flag. The model uploads a single path and name per call and returns a nullable
 * Observable. The view's success callback carries the FileUploadBean together with an isOver flag.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

interface UploadFileContract {

    interface Model : BaseContract.Model {
        fun uploadImage(path: String, fileName: String): Observable<HttpResult<FileUploadBean>>?
    }

    interface View : BaseContract.View {
        fun onUploadSuccess(isOver: Boolean, fileBean: FileUploadBean?)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun httpUpload(
            filePaths: List<String>,
            fileNames: List<String>,
            isReuse: Boolean = false
        )
    }
}
