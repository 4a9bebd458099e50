/*
 * Sets up app-wide services for subclasses. onCreate registers an activity lifecycle callback,
 * creates the QMUI skin manager and hands it to SkinManagerUtil. onConfigurationChanged reuses
 * that manager to pick a skin when the system UI mode changes, so it depends on onCreate having
 * run first. initWeb prepares the X5 web engine and is protected so subclasses can call it;
 * initCrash holds the crash-screen configuration.
 */
package com.selreto.baselib.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.webkit.WebView
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.tencent.smtt.sdk.QbSdk
import com.elbelix.resources.SkinManagerUtil
import com.selreto.baselib.crash.BaseCrashActivity
import com.selreto.baselib.lifecycle.ActivityLifCallbacks

/**
 * App配置
 */
open class BaseApplication :Application() {
    /**
     * Created on first access in onCreate, so each application object keeps a single callback
     * instance.
     */
    private val mActivityLifCallbacks by lazy {
        ActivityLifCallbacks()
    }
    // 皮肤管理
    var mSkinManager: QMUISkinManager? = null

    override fun onCreate() {
        super.onCreate()

        // 初始化生命周期监听
        registerActivityLifecycleCallbacks(mActivityLifCallbacks)

        // 皮肤管理初始化
        mSkinManager = QMUISkinManager.defaultInstance(this)
        // Must follow the assignment above, because the manager is passed in here and is later
        // reused by onConfigurationChanged.
        SkinManagerUtil.getInstance().addSkin(mSkinManager, this)
    }

    /**
     * X5浏览器初始化
     */
    protected fun initWeb() {
        val processName = getProcessName(this)
        // Only secondary processes get a per-process WebView data directory suffix; these are
        // processes whose name differs from the package name, or where no name was found. Android
        // P and later do not allow several processes to share one WebView data directory.
        if (packageName != processName) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix("" + Process.myPid())
            }
        }
        // 设置TBS允许在非wifi条件下下载和更新Sdk
        QbSdk.setDownloadWithoutWifi(true)
        // Both callbacks are empty, so nothing here waits for or reacts to the X5 core finishing
        // its setup.
        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
            }

            override fun onViewInitFinished(success: Boolean) {
            }
        })
    }

    /**
     * 崩溃信息初始化
     */
    private fun initCrash() {
        // Built with the crash screen disabled, a 3000 ms minimum between crashes, and
        // BaseCrashActivity as both the error and the restart screen; apply() makes this the
        // global config.
        CaocConfig.Builder.create()
            .backgroundMode(1)
            .enabled(false)
            .showErrorDetails(false)
            .showRestartButton(false)
            .logErrorOnRestart(false)
            .trackActivities(true)
            .minTimeBetweenCrashesMs(3000)
            .errorDrawable(R.drawable.mtrl_ic_error)
            .restartActivity(BaseCrashActivity::class.java)
            .errorActivity(BaseCrashActivity::class.java)
            .apply()
    }

    /**
     * 获取绑定上下文的进程名称
     */
    private fun getProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches the current pid against the running processes and returns null when none
        // matches.
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    /**
     * 系统的 ui 模式发生变了或者切换了不同配置，适配深色或浅色模式
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val skinManagerUtil = SkinManagerUtil.getInstance()
        // The dark skin is chosen only when the system is in night mode and
        // SkinManagerUtil.isDarkMode() also returns true. In every other case, including night
        // mode with isDarkMode false, the current skin is applied again.
        if (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            && skinManagerUtil.isDarkMode()
        ) {
            skinManagerUtil.changeSkin(mSkinManager, SkinManagerUtil.skin_type_dark_mode)
        }
        else {
            skinManagerUtil.changeSkin(mSkinManager, skinManagerUtil.getCurrentSkin())
        }
    }


}
