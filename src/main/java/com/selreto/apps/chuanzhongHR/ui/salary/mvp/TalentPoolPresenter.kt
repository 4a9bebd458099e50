/*
 * Drives the talent pool screen's three requests. It checks the input where needed and calls the
 * matching model method. Through httpResult, it forwards each successful result's data to the
 * matching view callback.
 */
package com.selreto.apps.chuanzhongHR.ui.salary.mvp

import com.blankj.utilcode.util.LogUtils
import com.selreto.apps.chuanzhongHR.mvp.TalentPoolContract
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class TalentPoolPresenter : BasePresenter<TalentPoolContract.View, TalentPoolModel>(),
    TalentPoolContract.Presenter {


    /**
     * 获取头像图片
     */
    override fun httpGetHeadUrl(fileId: String) {
        // Empty, "0" and "null" file ids are only logged, and no request is made.
        if (fileId.isEmpty() || fileId == "0" || fileId == "null") {
            LogUtils.e("未获取到文件Id")
        } else {
            mModel?.getHeadUrl(fileId)
                ?.httpResult(mView, mModel) { result ->
                    mView?.onGetHeadUrlSuccess(result.data)
                }
        }

    }

    override fun httpGetUserInfo(isShowLoading: Boolean, userId: String) {
        // Passing an empty erp makes the model query by user id; isShowLoading is handed on to
        // httpResult.
        mModel?.getUserInfo(userId, "")
            ?.httpResult(mView, mModel, isShowLoading, { result ->
                mView?.onGetUserInfoSuccess(result.data)
            })
    }

    override fun httpSelect(na: String) {
        mModel?.getSelect(na)
            ?.httpResult(mView,mModel) {result->
                mView?.onGetSelectSuccess(result.data)
            }
    }

    override fun createModel(): TalentPoolModel {
        return TalentPoolModel()
    }
}
