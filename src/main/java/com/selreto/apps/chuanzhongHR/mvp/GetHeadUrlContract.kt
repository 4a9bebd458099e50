/*
 * MVP contract for looking up a file record by id: the presenter starts the call, the model
 * returns an observable HTTP result, and the view receives its possibly null data.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

interface GetHeadUrlContract {
    interface View : BaseContract.View {
        fun onGetHeadUrlSuccess(data: GetHeadUrlBean?)
    }

    interface Model : BaseContract.Model {
        fun getHeadUrl(fileId: String): Observable<HttpResult<GetHeadUrlBean>>?
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun httpGetHeadUrl(fileId: String)
    }
}
