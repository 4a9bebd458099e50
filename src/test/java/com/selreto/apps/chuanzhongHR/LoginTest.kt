/*
 * Drives the login screen through AppDriver under Robolectric and checks the outcome in three
 * places: the screens started, the toasts and dialogs shown, and what LoginCacheHelp and
 * HttpCommonCacheHelp hold afterwards. Each test types credentials, sets the two ticks, clicks 登录
 * and, where login succeeds, waits for MainActivity to appear in driver.started. It then restarts
 * LoginActivity to see which fields come back filled. The stub server is started inside each test,
 * so a test can seed the login cache before the login screen opens.
 */
package com.selreto.apps.chuanzhongHR

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.ui.login.LoginActivity
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity
import com.selreto.baselib.cache.HttpCommonCacheHelp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J2: logging in, its checks, 记住密码 and show/hide password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val driver = AppDriver()
    /**
     * The Robolectric application, used to build the LoginActivity intents and to reach the
     * ConnectivityManager.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Each test is a fresh install: what earlier tests in this JVM left in static memory goes. */
    @Before
    fun freshInstall() {
        // The server is not started here: each test starts it itself, and the second one seeds the
        // cache before doing so.
        driver.freshInstall()
    }

    @After
    fun tearDown() = driver.stop()

    /** Taps the right-hand button (the eye) of a RightButtonEditText. */
    private fun AppDriver.tapRightButton(v: View) {
        // A DOWN then an UP at the same point make one tap; the x of width minus 2 lands just
        // inside the right edge, where the button is, and y is the vertical middle (a 300-wide
        // view is hit at x 298).
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.width - 2f, v.height / 2f, 0))
        }
        settle()
    }

    @Test
    fun rightCredentialsReachMainCacheTheResultAndAreRefilledNextTime() {
        driver.startServer()
        driver.toLogin()
        driver.type("et_login_input_account", "10001")
        driver.type("et_login_input_password", "123456")
        val password = driver.view<TextView>("et_login_input_password")
        // The eye toggles: the first tap reveals the password, the second masks it again.
        driver.tapRightButton(password)
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        driver.tapRightButton(password)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        driver.tap("root_login_check_save_account")
        // Without the agreement tick the login is refused with a toast, as the last test shows.
        driver.tap("iv_login_check_pact")
        driver.click("登录")
        // The login reply comes back asynchronously, so the test waits for MainActivity to start
        // instead of asserting at once.
        driver.waitFor { MainActivity::class.java in driver.started }

        val cached = LoginCacheHelp().getLoginResult()!!
        assertEquals("张伟", cached.user?.name)
        assertEquals(cached.token, HttpCommonCacheHelp().getToken())
        // comid is compared as a string because the company id is read back as text.
        assertEquals(cached.user?.comid.toString(), HttpCommonCacheHelp().getCompanyId())

        // Back at the login screen next time, the account, the password and the tick are refilled.
        driver.start(Intent(app, LoginActivity::class.java))
        assertEquals("10001", driver.text("et_login_input_account"))
        assertEquals("123456", driver.text("et_login_input_password"))
        assertTrue(driver.view<View>("iv_login_check_save_account").isSelected)
    }

    @Test
    fun untickingRememberForgetsTheSavedAccount() {
        // Seeds the state a previous login with 记住密码 ticked would leave; the tap below unticks it.
        LoginCacheHelp().apply {
            saveAccount("10004")
            savePassword("123456")
            saveCheckSaveAccount(true)
        }
        driver.startServer()
        driver.toLogin()
        driver.tap("root_login_check_save_account")
        driver.tap("iv_login_check_pact")
        driver.click("登录")
        driver.waitFor { MainActivity::class.java in driver.started }

        driver.start(Intent(app, LoginActivity::class.java))
        // After a login with the box unticked, both fields come back empty and the box is not
        // selected.
        assertEquals("", driver.text("et_login_input_account"))
        assertEquals("", driver.text("et_login_input_password"))
        assertFalse(driver.view<View>("iv_login_check_save_account").isSelected)
    }

    @Test
    fun loginIsStoppedOfflineWithoutTheAgreementTickAndOnAWrongPassword() {
        driver.startServer()
        driver.toLogin()
        driver.type("et_login_input_account", "10001")
        driver.type("et_login_input_password", "654321")

        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        // The current network is kept so it can be restored once the offline refusal has been
        // checked.
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        driver.click("登录")
        driver.assertShows("当前网络未开启，请稍后再试")
        driver.click("确定")
        connectivity.setActiveNetworkInfo(network)

        // Online again, the login is now stopped by the missing agreement tick.
        driver.click("登录")
        assertEquals("请先阅读并同意《隐私政策》和《服务协议》", ShadowToast.getTextOfLatestToast())

        driver.tap("iv_login_check_pact")
        driver.click("登录")
        // The wrong password 654321 gets an error toast, and neither MainActivity nor a cached
        // login result appears.
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        assertFalse(MainActivity::class.java in driver.started)
        assertEquals(null, LoginCacheHelp().getLoginResult())
    }
}
