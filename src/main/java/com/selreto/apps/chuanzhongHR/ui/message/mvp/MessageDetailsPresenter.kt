/*
 * Fetches one message's details for the key the view supplies and returns the data to that view.
 */
package com.selreto.apps.chuanzhongHR.ui.message.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class MessageDetailsPresenter : BasePresenter<MessageDetailsContract.View, MessageDetailsModel>(),
        MessageDetailsContract.Presenter {
    override fun createModel(): MessageDetailsModel {
        return MessageDetailsModel()
    }

    override fun httpGetMessageDetails() {
        // Without a view no request starts; the callback rereads mView instead of using the
        // captured view.
        mView?.let { view ->
            mModel?.getMessageDetails(view.getNA())?.httpResult(mView, mModel) {
                mView?.onGetMessageDetailsSuccess(it.data)
            }
        }
    }

}
