package com.selreto.apps.chuanzhongHR.ui.login.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

class LoginModel : BaseModel(), LoginContract.Model {

    override fun login(account: String, password: String): Observable<HttpResult<LoginResultBean>>? {
        // Sent as {"loginname": ..., "password": ...}; the login screen clears the cached company
        // and department first, so no cmid or roleDep is added.
        val map = linkedMapOf("loginname" to account, "password" to password)
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)?.login(
            parameterToJson(map)
        )
    }
}
