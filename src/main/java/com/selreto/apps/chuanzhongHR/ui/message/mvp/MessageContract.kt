/*
 * MVP contract for announcement lists: the presenter fetches issued or all announcements for a
 * role from the model and passes each list to its matching view callback.
 */
package com.selreto.apps.chuanzhongHR.ui.message.mvp

import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult
import io.reactivex.rxjava3.core.Observable

interface MessageContract {
    interface Model : BaseContract.Model {
        fun getIssuedAnnouncement(role: String): Observable<HttpPageResult<MessageBean>>?
        fun getAllAnnouncement(role: String): Observable<HttpPageResult<MessageBean>>?
    }

    interface View : BaseContract.View {
        fun onGetIssuedAnnouncementSuccess(listAnnouncement: List<MessageBean>?)
        /**
         * Unlike the issued callback, this list is non-null, so callers must supply an empty list
         * when there is no data.
         */
        fun onGetAllAnnouncementSuccess(listAnnouncement: List<MessageBean>)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun httpGetIssuedAnnouncement()
        fun httpGetAllAnnouncement()
    }
}
