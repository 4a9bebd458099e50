/*
 * Holds app-wide paging and sentinel constants, SharedPreferences key names, and small helpers
 * that read and write SharedPreferences through SPUtils. ApkVersion keeps one ignored version
 * string in its own "ApkVersion" preference file. BarHelp caches the status bar and action bar
 * heights in a "barUtils" file, so BarUtils only has to be asked again while the stored value is
 * still 0.
 */
package com.selreto.baselib.config

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils

object AppConfig {

    const val DEFAULT_PAGE:Int = 1
    const val PAGE_SIZE:Int = 20
    const val DEFAULT_INT:Int = -1
    const val DEFAULT_LONG:Long = -1
    // 缓存配置
    object CacheConfig{
        // app第一次打开时候是否申请权限
        const val is_first_open_app_apply_permissions = "is_first_open_app_apply_permissions"
        // 用户协议是否同意
        const val agreement_whether_agree = "agreement_whether_agree"
    }

    /**
     * 应用版本号
     */
    object  ApkVersion{
        private const val sp_version_name = "ApkVersion"
        // 忽略的版本号
        private const val ignore_version_code = "apkVersionIgnoreVersionCode"
        // 保存要忽略的版本号
        fun saveIgnoreVersionCode(version: String) {
            SPUtils.getInstance(sp_version_name).put(ignore_version_code, version)
        }
        // 获取要忽略的版本号
        fun getIgnoreVersionCode():String{
            // Returns "" when no version has been saved yet.
            return SPUtils.getInstance(sp_version_name).getString(ignore_version_code, "")
        }

    }
    
    //保存 状态栏和工具栏高度
    object BarHelp{
        // 状态栏高度
        private const val  status_bar_height =
            "status_bar_height"
        // app工具栏高度
        private const val action_bar_height = "action_bar_height"
        fun getStatusBarHeight(): Int {
            // 存储的sp名字为 barUtils
            val spUtils = SPUtils.getInstance("barUtils")
            var bar = spUtils.getInt(status_bar_height,0)
            // Zero means "not cached". If BarUtils also reports 0, then 0 is stored and the next
            // call measures again.
            if (bar == 0) {
                bar = BarUtils.getStatusBarHeight()
                spUtils.put(status_bar_height,bar)
            }
            return bar
        }
        /**
         * 获取标题栏高度
         */
        fun getActionBarHeight(): Int {
            val spUtils = SPUtils.getInstance("barUtils")
            var bar = spUtils.getInt(
                action_bar_height,0)
            // Same caching rule as the status bar height: a stored 0 triggers a fresh BarUtils
            // query and a rewrite.
            if (bar == 0) {
                bar = BarUtils.getActionBarHeight()
                spUtils.put(action_bar_height,bar)
            }
            return bar
        }
    }
}
