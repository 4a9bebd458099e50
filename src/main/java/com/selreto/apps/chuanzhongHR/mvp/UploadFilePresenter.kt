package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

/**
 * Uploads files one after another: the next upload starts only after the previous one succeeded,
 * and the view gets one onUploadSuccess per file, the last with isOver true. A failure stops the
 * rest and reaches the view through showError.
 */
class UploadFilePresenter : BasePresenter<UploadFileContract.View, UploadFileModel>(),
    UploadFileContract.Presenter {

    /**
     * Results of earlier uploads by path, used when a later call passes isReuse.
     */
    private val _uploadedFiles = HashMap<String, FileUploadBean>()

    override fun createModel(): UploadFileModel = UploadFileModel()

    /**
     * [fileNames] pairs with [filePaths] by index; a missing name is sent empty. With [isReuse] a
     * path this presenter already uploaded is not sent again and its earlier result is reported.
     */
    override fun httpUpload(filePaths: List<String>, fileNames: List<String>, isReuse: Boolean) {
        upload(0, filePaths, fileNames, isReuse)
    }

    private fun upload(index: Int, filePaths: List<String>, fileNames: List<String>, isReuse: Boolean) {
        if (index >= filePaths.size) return
        val path = filePaths[index]
        val isOver = index == filePaths.size - 1
        val uploaded = _uploadedFiles[path]
        if (isReuse && uploaded != null) {
            mView?.onUploadSuccess(isOver, uploaded)
            upload(index + 1, filePaths, fileNames, isReuse)
            return
        }
        mModel?.uploadImage(path, fileNames.getOrElse(index) { "" })
            ?.httpResult(mView, mModel) {
                val bean = it.data
                if (bean == null) {
                    mView?.showError("附件上传失败")
                    return@httpResult
                }
                _uploadedFiles[path] = bean
                mView?.onUploadSuccess(isOver, bean)
                upload(index + 1, filePaths, fileNames, isReuse)
            }
    }
}
