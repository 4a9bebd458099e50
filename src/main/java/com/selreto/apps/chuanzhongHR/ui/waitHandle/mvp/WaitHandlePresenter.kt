/*
 * Fetches the flow list and the notice list for the current login user and gives each to the view
 * with a total count. Each method reads the login id from the login cache and returns early on -1.
 * It then hands the model's observable to httpResult, whose success block calls the view. The flow
 * list reads isWaitHandle and page from the view at call time, so the view must set page before
 * each call.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle.mvp

import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class WaitHandlePresenter : BasePresenter<WaitHandleContract.View, WaitHandleModel>(),
    WaitHandleContract.Presenter {

    private val loginCacheHelp: LoginCacheHelp by lazy {
        LoginCacheHelp()
    }

    override fun httpGetDoneFlowList() {
        val loginId = getLoginId()
        if (loginId == -1) {
            return
        }
        mView?.let { view ->
            mModel?.let { model ->
                model.getDoneFlowList(view.isWaitHandle, loginId, view.page)
                    ?.httpResult(
                        mView = mView,
                        mModel = mModel,
                        false
                    ) {
                        // When data is null the view gets a null list and a total of 0. Otherwise
                        // the total comes from the server's total field, not from the size of the
                        // list.
                        mView?.onGetDoneFlowListSuccess(it.data?.list, it.data?.total ?: 0)
                    }
            }
        }
    }

    override fun httpGetDoneNoticeInfo() {
        // As with the flow list, no request is made without a cached login user.
        val loginId = getLoginId()
        if (loginId == -1) return
        // Unlike the flow list, this request starts even with no view, and the success block then
        // skips delivery through mView?.
        mModel?.let { model ->
            model.getDoneNoticeInfo(loginId)?.httpResult(
                mView = mView,
                mModel = mModel,
                false
            ) {
                // Here the total is the number of returned items, so 12 items give 12, and it is 0
                // when data is null.
                mView?.onGetDoneNoticeInfoSuccess(it.data, it.data?.size ?: 0)
            }
        }
    }

    override fun createModel(): WaitHandleModel = WaitHandleModel()

    private fun getLoginId(): Int {
        val loginResult = loginCacheHelp.getLoginResult()
        // -1 is returned when the cached login result, its user or the id is null.
        return loginResult?.user?.id ?: -1
    }
}
