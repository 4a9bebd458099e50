/*
 * Splash screen. afterLayout starts a five-second countdown that refreshes the skip label on each
 * tick and navigates when it ends. It also wires the skip button to the same navigation and
 * schedules the X5 preload job. Navigation goes to login or to the main screen depending on the
 * cached login result, then the activity finishes itself; onDestroy disposes the countdown.
 */
package com.selreto.apps.chuanzhongHR.ui.advert

import android.content.Intent
import android.widget.Space

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.elbelix.resources.TestActivity
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.service.X5WebViewInitService
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.ui.BaseActivity
import com.selreto.common.utils.AbelHelp

import io.reactivex.rxjava3.disposables.Disposable

class AdvertActivity : BaseActivity() {
    
    private val _abelHelp: AbelHelp by lazy { AbelHelp() }
    
    /**
     * Holds the countdown's subscription, which the first callback hands back, so that onDestroy
     * can cancel it.
     */
    private var _disposedDownTimer: Disposable? = null
    
    override fun afterLayoutRes() = R.layout.activity_advert

    override fun setStatusBarColor() {
        super.setStatusBarColor()
        findViewById<Space>(R.id.space_advert_status_bar)?.also {
            it.layoutParams?.height = AppConfig.BarHelp.getStatusBarHeight()
        }
    }

    override fun afterLayout() {
        // Counts down 1000*5 = 5000 ms; the tick callback passes a millisecond count to
        // updateSkipText, and the final callback navigates.
        _abelHelp.startCountDownTimer(_disposedDownTimer, 0, 1000*5, {
            _disposedDownTimer = it
        }, {
            updateSkipText(it)
        }, {
            jumpActivity()
        })
        findViewById<ConstraintLayout>(R.id.btn_advert_skip)?.also {
            it.setOnClickListener { jumpActivity() }
        }
        // 启动X5WebView预加载服务
        X5WebViewInitService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops further ticks and keeps the completion callback from navigating after
        // the activity is gone.
        if(_disposedDownTimer != null && _disposedDownTimer?.isDisposed != true){
            _disposedDownTimer?.dispose()
        }
    }

    /**
     * 刷新文字
     */
    private fun updateSkipText(countMillis: Long){
        // Integer division drops the remainder, so 4999 ms shows as 跳过4秒.
        val text = "跳过${countMillis/ 1000}秒"
        findViewById<AppCompatTextView>(R.id.tv_advert_skip)?.also {
            it.text = text
        }
    }

    /**
     * 跳转Activity
     */
    private fun jumpActivity(){
        // With no cached login result the user must log in; otherwise the app goes straight to the
        // main screen. finish() removes the splash so that Back does not return to it.
        if(LoginCacheHelp().getLoginResult() == null){
            jumpLogin()
        }else{
            jumpMain()
        }
        finish()
    }

    /**
     * 跳转登录
     */
    private fun jumpLogin(){
        ARouter.getInstance().build("/oil/activity/login").navigation(this)
    }

    /**
     * 跳转主页面
     */
    private fun jumpMain(){
        ARouter.getInstance().build("/oil/activity/main").navigation(this)
    }

    /**
     * 跳转测试界面
     */
    private fun jumpTest(){
        startActivity(
            Intent(this,
                TestActivity::class.java)
        )
    }
}
