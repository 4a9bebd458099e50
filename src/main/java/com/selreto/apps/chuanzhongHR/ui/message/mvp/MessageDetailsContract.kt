/*
 * MVP contract for one message's details: the presenter reads a key from the view through getNA,
 * the model fetches that message, and the view receives the possibly null result.
 */
package com.selreto.apps.chuanzhongHR.ui.message.mvp

import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

interface MessageDetailsContract {
    interface View : BaseContract.View {
        fun getNA(): String
        fun onGetMessageDetailsSuccess(data: MessageBean?)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun httpGetMessageDetails()
    }

    interface Model : BaseContract.Model {
        fun getMessageDetails(na: String): Observable<HttpResult<MessageBean>>?
    }
}
