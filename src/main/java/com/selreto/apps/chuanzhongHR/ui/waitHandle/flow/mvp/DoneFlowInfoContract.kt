/*
 * Declares the three roles for loading details of one completed flow item. The view supplies NA
 * and NC, the presenter adds the user id and asks the model, and the model returns a paged-result
 * observable whose data list goes back to the view.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.mvp

import com.selreto.apps.chuanzhongHR.data.DoneFlowInfoBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult
import io.reactivex.rxjava3.core.Observable

interface DoneFlowInfoContract {
    interface View : BaseContract.View {
        /**
         * The presenter reads these values each time it makes the request, so they must be set
         * before httpGetDoneFlowInfo is called.
         */
        fun getNA(): String
        fun getNC(): String

        /*获取已办事务详情成功*/
        fun onGetDoneFlowInfoSuccess(list: MutableList<DoneFlowInfoBean>?)
    }

    interface Presenter : BaseContract.Presenter<View> {
        /*获取已办事务详情*/
        fun httpGetDoneFlowInfo()
    }

    interface Model : BaseContract.Model {
        /*获取已办事务详情*/
        fun getDoneFlowInfo(
            NA: String,
            NC: String,
            userId: Int
        ): Observable<HttpPageResult<DoneFlowInfoBean>>?
    }
}
