/*
 * Declares the model, view and presenter roles for a talent-pool screen. The model returns
 * nullable Observables for user info, a selection lookup by na and a head image URL by fileId. The
 * presenter exposes one request method per model call. The view receives each result, which may be
 * null, through a matching success callback.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.data.TalentDetailBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

interface TalentPoolContract {
    interface Model : BaseContract.Model {
        fun getUserInfo(userId: String, erp: String): Observable<HttpResult<UserInfoBean>>?
        fun getSelect(na: String): Observable<HttpResult<TalentDetailBean>>?
        fun getHeadUrl(fileId: String): Observable<HttpResult<GetHeadUrlBean>>?
    }

    interface View : BaseContract.View {
        fun onGetUserInfoSuccess(bean: UserInfoBean?)
        fun onGetSelectSuccess(bean: TalentDetailBean?)
        fun onGetHeadUrlSuccess(data: GetHeadUrlBean?)
    }

    interface Presenter : BaseContract.Presenter<View> {
        /**
         * Both arguments have defaults, so a bare call shows loading and passes an empty erp.
         */
        fun httpGetUserInfo(isShowLoading: Boolean = true, erp: String = "")
        fun httpSelect(na: String)
        fun httpGetHeadUrl(fileId: String)
    }
}
