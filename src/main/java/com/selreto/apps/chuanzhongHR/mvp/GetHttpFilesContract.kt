/*
 * MVP contract for fetching file records as a paged HTTP result, where the model takes the ids as
 * one string and the view receives a mutable list.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.data.HttpFilesBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult

import io.reactivex.rxjava3.core.Observable

interface GetHttpFilesContract {
    interface View : BaseContract.View{
        fun onGetHttpFilesSuccess(list: MutableList<HttpFilesBean>?)
    }

    interface Model : BaseContract.Model {
        fun getHttpFiles(fileIds:String): Observable<HttpPageResult<HttpFilesBean>>?
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun httpGetHttpFiles(files: String)
    }
}
