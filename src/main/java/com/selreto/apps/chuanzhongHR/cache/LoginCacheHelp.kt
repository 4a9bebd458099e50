/*
 * Stores the login form's account, password and remember flag, plus the last login response, in
 * the SharedPreferences file "login" through SPUtils. saveLoginResult also copies the company id,
 * top department id and token into HttpCommonCacheHelp, then stores the whole bean as Gson JSON.
 * getLoginResult parses that JSON back. Saving null clears HttpCommonCacheHelp and stores an empty
 * string, which getLoginResult then reports as null.
 */
package com.selreto.apps.chuanzhongHR.cache

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.baselib.cache.HttpCommonCacheHelp

class LoginCacheHelp {
    private val _httpCommonCacheHelp by lazy { HttpCommonCacheHelp() }
    private val _spUtils by lazy { SPUtils.getInstance("login") }

    //保存登录账号
    fun saveAccount(value: String) {
        _spUtils.put(account, value)
    }

    //获取登录账号
    fun getAccount(): String {
        return _spUtils.getString(account, "")
    }

    //保存登录密码
    fun savePassword(value: String) {
        _spUtils.put(password, value)
    }

    //获取登录密码
    fun getPassword(): String {
        return _spUtils.getString(password, "")
    }

    //是否保存账号密码
    fun saveCheckSaveAccount(value:Boolean){
        _spUtils.put(check_save_account,value)
    }
    fun getCheckSaveAccount():Boolean{
        return _spUtils.getBoolean(check_save_account, false)
    }

    //清除所有缓存数据
    fun clearCache(){
        // Empties the whole "login" file, including the account, password, flag and stored login
        // JSON.
        _spUtils.clear()
    }

    /***************************登录后返回的信息，Json缓存***********************************/
    fun saveLoginResult(resultBean: LoginResultBean?) {
        var valueData = ""
        if (resultBean == null) {
            _httpCommonCacheHelp.clear()
        } else {
            // A missing user or comid falls back to -1, which the next lines turn into "". For
            // example, comid 12 gives "12" and a null user gives "". A real comid of -1 is also
            // saved as "".
            val companyId = resultBean.user?.comid ?: -1
            val topDepId=resultBean.user?.topDepId?:""
            val companyIdText = if (companyId == -1) "" else companyId.toString()
            _httpCommonCacheHelp.saveCompanyId(companyIdText)
            _httpCommonCacheHelp.saveTopDepId(topDepId)
            _httpCommonCacheHelp.saveToken(resultBean.token?:"")
            valueData = GsonUtils.toJson(resultBean)
        }

        // This runs for both branches, so a null result overwrites any earlier JSON with "".
        _spUtils.put(login_result_bean, valueData)
    }

    //获取保存的登录信息
    fun getLoginResult(): LoginResultBean? {
        val json = _spUtils.getString(login_result_bean, "")
        // An empty string means nothing was saved or the last save was null.
        if (json.isEmpty()) {
            return null
        }

        return GsonUtils.fromJson(json, LoginResultBean::class.java)
    }

    /**
     * These are key names inside the "login" preferences file. Renaming one orphans values that
     * are already stored.
     */
    companion object {
        private const val account = "loginAccount"
        private const val password = "loginPassword"
        private const val check_save_account="checkSaveAccount"
        private const val login_result_bean = "loginResultBean"
    }
}
