/*
 * Runs the two announcement queries with the logged-in user's role, read from the login cache, and
 * forwards each returned list to the view.
 */
package com.selreto.apps.chuanzhongHR.ui.message.mvp

import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class MessagePresenter : BasePresenter<MessageContract.View, MessageModel>(), MessageContract.Presenter {
    //帐号缓存
    private val loginCacheHelp: LoginCacheHelp by lazy { LoginCacheHelp() }

    override fun createModel(): MessageModel {
        return MessageModel()
    }

    override fun httpGetIssuedAnnouncement() {
        mModel?.getIssuedAnnouncement(
            role
        )?.httpResult(mView, mModel) {
            mView?.onGetIssuedAnnouncementSuccess(it.data)
        }
    }

    override fun httpGetAllAnnouncement() {
        mModel?.getAllAnnouncement(
            role
        )?.httpResult(mView, mModel) {
            // Missing data becomes an empty list because this view callback takes a non-null list.
            mView?.onGetAllAnnouncementSuccess(it.data ?: listOf())
        }
    }

    /**
     * 获取当前登录者身份
     */
    private val role: String
        get() {
            // Read on every access, so each request sees the current login; no login or no role
            // gives an empty string.
            val loginResult = loginCacheHelp.getLoginResult()
            return loginResult?.user?.role ?: ""
        }

}
