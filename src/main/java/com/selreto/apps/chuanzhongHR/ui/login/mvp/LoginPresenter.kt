package com.selreto.apps.chuanzhongHR.ui.login.mvp

import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class LoginPresenter : BasePresenter<LoginContract.View, LoginModel>(), LoginContract.Presenter {
    //登录缓存
    private val _loginCacheHelp: LoginCacheHelp by lazy { LoginCacheHelp() }

    override fun createModel(): LoginModel = LoginModel()

    override fun httpLogin() {
        val account = mView?.getAccount() ?: ""
        val password = mView?.getPassword() ?: ""
        mModel?.login(account, password)?.httpResult(mView, mModel) {
            // Saves token, company id and top department id for later requests, plus the whole
            // result for the screens.
            _loginCacheHelp.saveLoginResult(it.data)
            // Unticked "记住密码" clears both fields, so the login screen refills nothing next time.
            val isSave = mView?.isSaveAccount() ?: false
            _loginCacheHelp.saveCheckSaveAccount(isSave)
            _loginCacheHelp.saveAccount(if (isSave) account else "")
            _loginCacheHelp.savePassword(if (isSave) password else "")
            mView?.onLoginSuccess()
        }
    }
}
