/*
 * Login screen. On creation it calls finishAllActivity with this class, clears the cached login
 * result, switches push off if it is on, wires up the clicks and fills the fields from the login
 * cache. A login click needs a network connection and a ticked agreement box before it calls the
 * presenter's httpLogin. The presenter reads the credentials and the save choice back through
 * getAccount, getPassword and isSaveAccount. On success the screen opens the main route and
 * finishes itself.
 */
package com.selreto.apps.chuanzhongHR.ui.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.FrameLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.NetworkUtils
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.dialogs.help.AgreementUiHelp
import com.selreto.apps.chuanzhongHR.push.PushHelp
import com.selreto.apps.chuanzhongHR.ui.login.mvp.LoginContract
import com.selreto.apps.chuanzhongHR.ui.login.mvp.LoginPresenter
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.manager.ActivityManage
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.common.showMessageDialog
import com.selreto.common.view.RightButtonEditText

class LoginActivity :BaseMvpActivity<LoginContract.View,LoginPresenter>(),LoginContract.View {

    /**
     * Both helpers are created lazily on first use in createLater.
     */
    private val _pushHelp :PushHelp by lazy { PushHelp() }

    private val _loginCacheHelp :LoginCacheHelp by lazy { LoginCacheHelp() }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * The cached login result is cleared before the fields are filled, so only the cached account,
     * password and save flag are shown.
     */
    override fun createLater() {
        ActivityManage.getInstance().finishAllActivity(LoginActivity::class.java)
        _loginCacheHelp.saveLoginResult(null)
        // The flag tells whether the push channel is on, as MainActivity reads it. Logged out, an
        // open channel is switched off; MainActivity switches it on again after login.
        _pushHelp.checkPushChannelStatus { isOn ->
            if (isOn) _pushHelp.setPushOpen(false)
        }
        // Listeners are attached first, then setupDefault fills text and selection states.
        initEvent()
        setupDefault()
    }

    override fun afterLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun getAccount(): String {
        // The text is trimmed, and an empty string is returned when the view or its text is
        // missing.
        return findViewById<RightButtonEditText>(R.id.et_login_input_account)?.text?.toString()?.trim() ?: ""
    }

    override fun getPassword(): String {
        return findViewById<RightButtonEditText>(R.id.et_login_input_password)?.text?.toString()?.trim() ?: ""
    }

    /**
     * The image view's selected state acts as the checkbox value; a missing view counts as false.
     */
    override fun isSaveAccount(): Boolean {
        return findViewById<AppCompatImageView>(R.id.iv_login_check_save_account)?.isSelected ?: false
    }

    override fun onLoginSuccess() {
        showMsg("登录成功")
        jumpMain()
    }

    private fun initEvent(){
        findViewById<RightButtonEditText>(R.id.et_login_input_password)?.apply {
            // When the right button is selected, the password shows as plain text with the hide
            // icon; otherwise it is masked again with the show icon.
            setOnRightButtonListener { isSelected ->
                transformationMethod =
                    if (isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
                setRightButtonIcon(if (isSelected) R.mipmap.iv_password_text_hide else R.mipmap.iv_password_text_show)
            }
        }
        // Tapping anywhere on the row toggles the save-account check.
        findViewById<LinearLayoutCompat>(R.id.root_login_check_save_account)?.setOnClickListener {
            hideKeyboard()
            updateCheckSaveAccount()
        }
        // The image and the text next to it both toggle the same agreement state, which is held in
        // the image's isSelected.
        findViewById<AppCompatImageView>(R.id.iv_login_check_pact)?.setOnClickListener {
            hideKeyboard()
            updateCheckPact()
        }
        findViewById<AppCompatTextView>(R.id.tv_login_check_pact)?.setOnClickListener {
            hideKeyboard()
            updateCheckPact()
        }
        findViewById<FrameLayout>(R.id.btn_login)?.setOnClickListener {
            hideKeyboard()
            clickLogin()
        }
    }

    private fun setupDefault(){

        // Sets the spacer's height to the action bar height.
        findViewById<Space>(R.id.space_login_navigation)?.layoutParams?.height = AppConfig.BarHelp.getActionBarHeight()

        findViewById<AppCompatTextView>(R.id.tv_login_tip_company_name)?.text = "示例企业人力资源综合信息管理系统"
        findViewById<RightButtonEditText>(R.id.et_login_input_account)?.hint = "请输入ERP号(不带\"00\")"
        findViewById<RightButtonEditText>(R.id.et_login_input_password)?.hint = "请输入密码(与电脑端一致)"
        findViewById<AppCompatTextView>(R.id.tv_login_check_account)?.text = "记住密码"
        findViewById<AppCompatTextView>(R.id.tv_login)?.text = "登录"
        findViewById<AppCompatTextView>(R.id.tv_login_tip_reset_password)?.text = "* 重置登录密码请联系本单位劳资业务人员"

        // Fills the fields from the cache, so the saved account, password and save flag appear
        // again on the next login.
        findViewById<RightButtonEditText>(R.id.et_login_input_account)?.setText(_loginCacheHelp.getAccount())
        findViewById<RightButtonEditText>(R.id.et_login_input_password)?.setText(_loginCacheHelp.getPassword())
        findViewById<AppCompatImageView>(R.id.iv_login_check_save_account)?.isSelected = _loginCacheHelp.getCheckSaveAccount()

        setupPactDefault()
    }

    private fun setupPactDefault(){
        AgreementUiHelp(this).setDefaultLogin(findViewById(R.id.tv_login_check_pact), "《服务协议》", "《隐私政策》")
    }


    private fun updateCheckSaveAccount(){
        val mImageView = findViewById<AppCompatImageView>(R.id.iv_login_check_save_account)
        // Flips the selected state; if the view is missing, nothing changes.
        val isSelect = mImageView?.isSelected ?: false
        mImageView?.isSelected = !isSelect
    }
    private fun updateCheckPact(){
        val mImageView = findViewById<AppCompatImageView>(R.id.iv_login_check_pact)
        val isSelect = mImageView?.isSelected ?: false
        mImageView?.isSelected = !isSelect
    }

    private fun clickLogin(){
        // Network is checked first, so an offline user sees only the network dialog and not the
        // agreement error.
        if (!NetworkUtils.isConnected()){
            showMessageDialog(message = "当前网络未开启，请稍后再试")
            return
        }
        val check = findViewById<AppCompatImageView>(R.id.iv_login_check_pact)
        // A missing checkbox is treated the same as an unticked one.
        if (check == null || !check.isSelected) {
            showError("请先阅读并同意《隐私政策》和《服务协议》")
            return
        }
        // httpLogin takes no arguments; the presenter gets the credentials through the View
        // getters above.
        mPresenter?.httpLogin()
    }

    private fun jumpMain(){
        ARouter.getInstance().build("/oil/activity/main").navigation(this)
        // Finishing after navigating keeps the login screen off the back stack.
        finish()
    }

    /** 收键盘 */
    private fun hideKeyboard(){
        // Called on both fields because either one may hold focus.
        QMUIKeyboardHelper.hideKeyboard(findViewById(R.id.et_login_input_account))
        QMUIKeyboardHelper.hideKeyboard(findViewById(R.id.et_login_input_password))
    }

    override fun onBackPressed() {
        // Back does not close this screen; it goes to ClickUtils.back2HomeFriendly with the tip
        // text shown to the user.
        ClickUtils.back2HomeFriendly("再次点击返回桌面")
    }
}
