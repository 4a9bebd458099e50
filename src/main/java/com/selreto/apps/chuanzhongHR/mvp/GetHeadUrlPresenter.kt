/*
 * Checks a file id before requesting its record and forwards the response data to the view; an id
 * that fails the check is only logged.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.blankj.utilcode.util.LogUtils
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class GetHeadUrlPresenter : BasePresenter<GetHeadUrlContract.View, GetHeadUrlModel>(),
    GetHeadUrlContract.Presenter {
    override fun httpGetHeadUrl(fileId: String) {
        // "0" and "null" are treated as missing ids
        if (!fileId.isNullOrEmpty() && fileId != "0" && fileId != "null") {
            mModel?.getHeadUrl(fileId)?.httpResult(
                mView,
                mModel
            ) {
                mView?.onGetHeadUrlSuccess(it.data)
            }
        } else {
            LogUtils.e("未获取到文件Id")
        }
    }

    override fun createModel(): GetHeadUrlModel {
        return GetHeadUrlModel()
    }
}
