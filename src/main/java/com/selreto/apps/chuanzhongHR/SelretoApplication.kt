/*
 * Sets up the application process: onCreate only initializes ARouter, while WebView setup and
 * Aliyun push registration wait for initSdk, which WelcomeActivity calls once the user has agreed
 * to the agreement. Push setup applies the Android 8 adaptation first, then registers the device
 * and logs success or failure.
 */
package com.selreto.apps.chuanzhongHR

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.LogUtils
import com.selreto.apps.chuanzhongHR.push.PushHelp
import com.selreto.baselib.app.BaseApplication

class SelretoApplication : BaseApplication() {

    /**
     * Created on first use, which happens inside initAliYunPush.
     */
    private val pushHelp by lazy { PushHelp() }

    fun initSdk(){
        // 初始化WebView
        initWeb()

        initAliYunPush()
    }

    override fun onCreate() {
        super.onCreate()

        // 初始化ARouter
        initARouter()
    }

    private fun initARouter() {
        ARouter.init(this);

    }


    // --------------------------------------------------------------------------
    // --                          初始化阿里云推送                               --
    // --------------------------------------------------------------------------
    private fun initAliYunPush(){
        // Android 8.0 推送适配
        pushHelp.aliAndroid8(this)
        // 初始化SDK
        PushServiceFactory.init(this)
        val pushService = PushServiceFactory.getCloudPushService()
        // If getCloudPushService returns null, the safe call skips registration and nothing is
        // logged.
        pushService?.register(this, object : CommonCallback {
            override fun onSuccess(response: String?) {
                LogUtils.e("阿里云推送注册成功",response, "DeviceId=${pushService.deviceId}" )
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtils.e("阿里云推送注册失败",errorMessage )
            }
        })
    }
}
