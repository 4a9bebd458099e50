/*
 * Saves the company id, top department id and token as strings in a SharedPreferences file named
 * httpCommonCache through SPUtils; each getter returns an empty string for a key that was never
 * saved.
 */
package com.selreto.baselib.cache

import com.blankj.utilcode.util.SPUtils

/**
 * http 通用参数缓存封装
 */
class HttpCommonCacheHelp {
    companion object {
        private const val company_id = "companyId"
        private const val top_dep_id = "topDepId"
        private const val token = "token"
    }

    /**
     * 属性懒加载
     */
    private val _spUtils: SPUtils by lazy {
        // Every instance opens the same named store, so values saved through one instance are read
        // by another.
        SPUtils.getInstance("httpCommonCache")
    }

    fun saveCompanyId(value: String) {
        _spUtils.put(company_id, value)
    }

    fun getCompanyId(): String {
        return _spUtils.getString(company_id, "")
    }

    fun saveTopDepId(value: String) {
        _spUtils.put(top_dep_id, value)
    }

    fun getTopDepId(): String {
        return _spUtils.getString(top_dep_id, "")
    }

    fun saveToken(value: String) {
        _spUtils.put(token, value)
    }

    fun getToken(): String {
        return _spUtils.getString(token, "")
    }

    //清除所有缓存
    fun clear() {
        // Removes every key in the httpCommonCache store, not only the three defined here.
        _spUtils.clear()
    }
}
