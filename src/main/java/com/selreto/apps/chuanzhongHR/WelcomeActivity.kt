/*
 * Runs the splash screen and gates startup on an agreement flag kept in SPUtils. Until the user
 * agrees, afterLayout shows the agreement dialog, which stores the choice and then either
 * initializes the SDKs and reruns afterLayout or exits the app. After agreement it sets
 * PushJumpHelp's isLaunchWelcome and opens the advert route. If permissions have not been
 * requested yet, it requests them first and stores a flag so later launches skip the request.
 */
package com.selreto.apps.chuanzhongHR

import android.Manifest
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.selreto.apps.chuanzhongHR.dialogs.AgreementDialogFragment
import com.selreto.apps.chuanzhongHR.instance.PushJumpHelp
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.ui.BaseActivity

class WelcomeActivity : BaseActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        // On launches after agreement, the SDKs start here, before super.onCreate. On the first
        // launch, initSdk runs from the dialog callback instead.
        if ( isAgreeAgreement() ) {
            initSdk()
        }
        super.onCreate(savedInstanceState)
    }

    // 初始化SDK
    private fun initSdk() {
        if (application is SelretoApplication){
            (application as SelretoApplication).initSdk()
        }
    }


    override fun afterLayoutRes(): Int = R.layout.activity_welcome

    override fun afterLayout() {

        if (!isAgreeAgreement()) {
            showAgreementDialog()
            return
        }

        // 通过闪屏页启动的App
        PushJumpHelp.getInstance().isLaunchWelcome = true

        // 已申请过权限则直接跳转广告页，否则先申请权限
        if (isFirstOpenAppApplyPermissions()) {
            jumpAdvert()
        }else {
            applyPermissions()
        }
    }

    // 是否已在首次打开App时申请过权限
    private fun isFirstOpenAppApplyPermissions() : Boolean = SPUtils.getInstance().getBoolean(AppConfig.CacheConfig.is_first_open_app_apply_permissions , false)

    // 判断是否同意用户协议
    private fun isAgreeAgreement() : Boolean {
        // A missing key reads as false, so a fresh install is treated as not agreed.
        return SPUtils.getInstance().getBoolean(AppConfig.CacheConfig.agreement_whether_agree, false)
    }

    // 显示用户协议对话框
    private fun showAgreementDialog() {
        // The callback stores the user's choice before acting on it. afterLayout is posted to the
        // root view rather than called directly. If that view is not found, afterLayout is not
        // rerun.
        AgreementDialogFragment.show(supportFragmentManager){
            SPUtils.getInstance().put(AppConfig.CacheConfig.agreement_whether_agree , it)
            if (it) {
                initSdk()
                findViewById<ConstraintLayout>(R.id.root_welcome)?.post{
                    afterLayout()
                }
            }
            else{
                AppUtils.exitApp()
            }
        }
    }

    // 跳转到广告页
    private fun jumpAdvert(){
        ARouter.getInstance().build("/oil/activity/advert").navigation(this)
        overridePendingTransition(R.anim.anim_static, android.R.anim.fade_in)
        // finish removes the splash screen, so going back from the advert page does not return to
        // it.
        finish()
    }

    /**
     * The result callback ignores which permissions were granted or denied. In every case it opens
     * the advert page and sets the flag, so the request is not repeated while the flag stays set.
     */
    private fun applyPermissions(){
        // 用户申请的权限
        val permissions = listOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE
        )

        // 请求结果回调
        val requestCallback : RequestCallback = RequestCallback{ _ , _ , _ ->
            // 跳转广告页
            jumpAdvert()
            // 缓存，下次不在申请权限
            SPUtils.getInstance().put(AppConfig.CacheConfig.is_first_open_app_apply_permissions , true)
        }

        val explain = ExplainReasonCallback{ scope: ExplainScope, deniedList: List<String> ->
            scope.showRequestReasonDialog(deniedList,
                "为给予您更好的服务体验，需要申请手机号码、设备标识码及手机存储权限",
                "同意")
        }

        // If the root view is missing, no request is made and jumpAdvert is never reached.
        findViewById<ConstraintLayout>(R.id.root_welcome)?.post {
            PermissionX.init(this)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(explain) // 需要申请的权限说明
                .request(requestCallback) // 请求权限回调
        }
    }
}
