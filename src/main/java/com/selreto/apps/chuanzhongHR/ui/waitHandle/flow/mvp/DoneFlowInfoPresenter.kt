/*
 * Loads completed flow item details for the current login user and passes the resulting list to
 * the view. It reads the user id from the login cache and stops when none is cached. Otherwise it
 * hands the model's observable to httpResult along with the view and model, and the success block
 * forwards it.data.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.mvp

import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class DoneFlowInfoPresenter : BasePresenter<DoneFlowInfoContract.View, DoneFlowInfoModel>(),
    DoneFlowInfoContract.Presenter {

    private val loginCacheHelp: LoginCacheHelp by lazy {
        LoginCacheHelp()
    }

    override fun httpGetDoneFlowInfo() {
        val userId = getUserId()
        // -1 means no usable cached user, and in that case the view receives no callback at all.
        if (userId == -1) {
            return
        }
        // Nothing is requested if the view or model is already null.
        mView?.let { view ->
            mModel?.let { model ->
                model.getDoneFlowInfo(view.getNA(), view.getNC(), getUserId())?.httpResult(
                    mView = mView,
                    mModel = mModel
                ) {
                    mView?.onGetDoneFlowInfoSuccess(it.data)
                }
            }
        }
    }

    override fun createModel(): DoneFlowInfoModel = DoneFlowInfoModel()

    private fun getUserId(): Int {
        val loginResult = loginCacheHelp.getLoginResult()
        // Returns -1 when the cached login result, its user or the id is null.
        return loginResult?.user?.id ?: -1
    }
}
