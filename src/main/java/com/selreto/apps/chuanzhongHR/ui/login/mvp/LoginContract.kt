package com.selreto.apps.chuanzhongHR.ui.login.mvp

import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

/**
 * The presenter reads the input from the View, logs in through the Model and stores the result.
 */
interface LoginContract {
    interface Model : BaseContract.Model {
        /**
         * Null when no request can be created.
         */
        fun login(account: String, password: String): Observable<HttpResult<LoginResultBean>>?
    }

    interface View : BaseContract.View {
        //输入的账号(ERP号)
        fun getAccount(): String

        //输入的密码
        fun getPassword(): String

        //是否记住账号密码
        fun isSaveAccount(): Boolean

        //登录成功, 登录信息已缓存
        fun onLoginSuccess()
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun httpLogin()
    }
}
