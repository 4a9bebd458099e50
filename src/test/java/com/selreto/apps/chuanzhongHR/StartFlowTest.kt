package com.selreto.apps.chuanzhongHR

import com.blankj.utilcode.util.SPUtils
import com.selreto.apps.chuanzhongHR.ui.advert.AdvertActivity
import com.selreto.apps.chuanzhongHR.ui.login.LoginActivity
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the first launch, the agreement, the permissions, the advert page and where it leads. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun firstLaunchAcceptsAgreementAsksPermissionsOnceAndReachesLogin() {
        driver.startServer()
        driver.launch()
        driver.assertShows("服务协议和隐私政策")

        driver.click("同意")
        assertTrue(SPUtils.getInstance().getBoolean("agreement_whether_agree"))
        driver.click("同意") // PermissionX's explanation, then the system asks and the user allows
        assertTrue(driver.askedPermissions.contains(android.Manifest.permission.READ_PHONE_STATE))

        assertEquals(AdvertActivity::class.java, driver.current.javaClass)
        assertTrue(driver.texts().any { it.matches(Regex("跳过\\d秒")) })
        driver.click("跳过")
        assertEquals(LoginActivity::class.java, driver.current.javaClass)

        // Logged in once, a second launch asks nothing again and goes on to the main screen.
        driver.signIn("10001")
        val asked = driver.askedPermissions.size
        driver.launch()
        driver.waitFor { driver.started.count { it == MainActivity::class.java } == 2 }
        assertEquals(asked, driver.askedPermissions.size)
    }

    @Test
    fun refusingTheAgreementEndsTheApp() {
        driver.launch()
        val exit = driver.expectExit { driver.click("暂不使用") }
        assertTrue(exit)
        assertFalse(SPUtils.getInstance().getBoolean("agreement_whether_agree"))
    }
}
