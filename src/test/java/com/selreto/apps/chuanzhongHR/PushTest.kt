package com.selreto.apps.chuanzhongHR

import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.selreto.apps.chuanzhongHR.instance.PushJumpHelp
import com.selreto.apps.chuanzhongHR.ui.advert.AdvertActivity
import com.selreto.apps.chuanzhongHR.ui.leaveManage.LeaveManageDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.login.LoginActivity
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity
import com.selreto.apps.chuanzhongHR.ui.message.MessageDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.version.UpdateVersionActivity
import com.selreto.apps.chuanzhongHR.ui.waitHandle.WaitHandleActivity
import com.selreto.baselib.manager.ActivityManage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J20: a push is posted as the push server would, the user taps it, and its screen opens. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val driver = AppDriver()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each test is a fresh install in a new process. Tests share one JVM, so what other tests left
     * in static memory goes first, and the app's singletons go after it.
     */
    @Before
    fun freshInstall() {
        driver.freshInstall()
        driver.startServer()
        forgetSingletons()
    }

    @After
    fun tearDown() {
        driver.stop()
        forgetSingletons()
    }

    @Test
    fun tappedPushOpensItsScreenWhetherTheAppRunsOrNot() {
        driver.logIn()

        // Running, on main: a backlog push opens the pending work.
        driver.tapPush("""{"pushType":"backlog"}""")
        driver.waitFor { driver.current is WaitHandleActivity }

        // Not running: the tap starts the app from its welcome screen, and main opens the notice.
        driver.closeApp()
        driver.tapPush("""{"pushType":"announce","key":"2","name":"通知公告"}""")
        driver.waitFor(20) { driver.current is MessageDetailsActivity && driver.findText("5月工资发放公告") != null }
        assertEquals(
            listOf(WelcomeActivity::class.java, AdvertActivity::class.java, MainActivity::class.java, MessageDetailsActivity::class.java),
            driver.started.takeLast(4)
        )
    }

    @Test
    fun leavePushOpensThatLeaveAndAnUnknownTypeOpensNothing() {
        driver.logIn()

        driver.tapPush("""{"pushType":"salary","key":"1"}""")
        assertEquals(MainActivity::class.java, driver.started.last())

        driver.tapPush("""{"pushType":"leave","key":"1"}""")
        driver.waitFor { driver.current is LeaveManageDetailsActivity && driver.findText("回老家探亲") != null }
    }

    @Test
    fun noPushReachesALoggedOutDeviceAndNoneOpensDuringAnUpdate() {
        driver.server!!.edit("versions") { it[0].addProperty("C_C", "1.1.04") }
        driver.toLogin()
        // The login screen turns the push channel off.
        assertEquals(LoginActivity::class.java, driver.current.javaClass)
        assertEquals(-1, PushServiceFactory.getCloudPushService().showNotification("人事助手", "待办", "{}"))

        // Main turns it on again; the newer version's update screen holds every tap back.
        driver.signIn("10001")
        driver.waitFor { driver.current is UpdateVersionActivity }
        driver.tapPush("""{"pushType":"backlog"}""")
        assertTrue(shadowOf(app).shownToasts.any { it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "版本更新中，请稍后" })
        assertEquals(UpdateVersionActivity::class.java, driver.started.last())
    }

    @Test
    fun mainAsksToTurnOnNotificationsAndLeadsToTheirSettings() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        driver.logIn()

        driver.assertShows("通知权限未开启")
        var button: View? = driver.findText("去开启")
        while (button?.isClickable == false) button = button.parent as? View
        button!!.performClick()
        val intent = shadowOf(app).peekNextStartedActivity()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    /** The app's own singletons, as a new process has them. */
    private fun forgetSingletons() {
        for (cls in listOf(ActivityManage::class.java, PushJumpHelp::class.java)) field(cls, "instance").set(null, null)
    }

    /** Posts a push as the server would and taps its notification. */
    private fun AppDriver.tapPush(extraMap: String) {
        val id = PushServiceFactory.getCloudPushService().showNotification("人事助手", "您有一条新消息", extraMap)
        val manager = app.getSystemService(NotificationManager::class.java)
        shadowOf(manager).getNotification(id).contentIntent.send()
        settle()
    }

    /** Ends every screen and then the process, whose memory goes with it. */
    private fun AppDriver.closeApp() {
        ActivityManage.getInstance().finishAllActivity(Unit::class.java)
        settle()
        forgetSingletons()
    }
}
