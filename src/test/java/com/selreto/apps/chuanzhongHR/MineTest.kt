/*
 * Covers the 我的 tab and its settings screen against the stub server. Each test starts with a fresh
 * install, plus two more resets. One clears the static instance of SkinManagerUtil and of
 * ChangeTextSizeHelp. The other tears down Glide, so a skin, a text size or image cache left by an
 * earlier test cannot leak in. The first test fills Glide's disk cache with the avatar, launches
 * again so 我的 reports the cache's size, then clears it and logs out. The second opens both
 * agreements, picks the red skin and the largest text size, and checks each where the app shows it
 * afterwards.
 */
package com.selreto.apps.chuanzhongHR

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elbelix.resources.ChangeTextSizeHelp
import com.elbelix.resources.SkinManagerUtil
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataAdapter
import com.selreto.apps.chuanzhongHR.ui.login.LoginActivity
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity
import com.selreto.apps.chuanzhongHR.ui.mine.MineDataActivity
import com.selreto.apps.chuanzhongHR.ui.setting.SystemSettingActivity
import com.selreto.apps.chuanzhongHR.ui.web.WebActivity
import com.tencent.smtt.sdk.WebView
import org.junit.Before
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J6 (the 我的 tab) and J7 (its settings screen). */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val driver = AppDriver()
    private val app = RuntimeEnvironment.getApplication()

    /** Each test is a fresh install: what earlier tests in this JVM left in static memory goes. */
    @Before
    fun freshInstall() {
        driver.freshInstall()
        driver.startServer()
        // Both singletons are reset through field() by nulling their static instance, so their
        // next getInstance builds a new one for this test.
        for (cls in listOf(SkinManagerUtil::class.java, ChangeTextSizeHelp::class.java)) field(cls, "instance").set(null, null)
        // Tears down Glide's instance so this test's image loads and disk cache start over.
        Glide.tearDown()
    }

    @After
    fun tearDown() = driver.stop()

    @Test
    fun mineShowsTheUserAndHisDataClearsTheImageCacheAndLogsOut() {
        driver.logIn()
        // The avatar goes to Glide's disk cache; on the next start 我的 shows the cache's size.
        val cache = Glide.getPhotoCacheDir(app)!!
        // The avatar is written to the cache asynchronously; the test waits until the files there
        // hold at least one byte.
        driver.waitFor { cached(cache) > 0 }
        driver.launch()
        // A second start of MainActivity marks the relaunch whose 我的 tab reads the cache size.
        driver.waitFor { driver.started.count { it == MainActivity::class.java } == 2 }
        driver.tap("navigation_item_view_bottom_navigation_mine")
        driver.assertShows("张伟")
        driver.assertShows("演示油气矿")
        // "0.00B" is what the row shows for an empty cache, as checked after clearing below.
        assertNotEquals("0.00B", cacheSize())

        driver.click("个人信息")
        assertEquals(MineDataActivity::class.java, driver.current.javaClass)
        driver.waitFor { driver.findText("人事科（党委组织部）") != null }
        // Maps each shown row's label to its value, so fields are checked by label and not by
        // position.
        val rows = (driver.view<RecyclerView>("rv_mine_data").adapter as GroupingDataAdapter).data.associate { it.label to it.des }
        for ((label, value) in listOf("公司" to "演示油气矿", "姓名" to "张伟", "性别" to "男", "ERP号" to "10001", "邮箱" to "zhangwei@example.com")) {
            assertEquals(value, rows[label])
        }
        driver.current.onBackPressed()
        driver.settle()

        driver.click("清除缓存")
        driver.click("清除")
        driver.waitFor { cacheSize() == "0.00B" }
        // Clearing must empty the directory itself, not just the shown size.
        assertEquals(0L, cached(cache))

        driver.click("退出登录")
        driver.click("退出")
        assertEquals(LoginActivity::class.java, driver.current.javaClass)
        // Logging out returns to the login screen and removes the cached login result.
        assertNull(LoginCacheHelp().getLoginResult())
    }

    @Test
    fun settingsOpenTheAgreementsAndChangeTheSkinAndTheTextSize() {
        driver.logIn()
        driver.tap("navigation_item_view_bottom_navigation_mine")
        val label = driver.findText("个人信息") as TextView
        // The label's size in pixels before the change, compared after the largest size is chosen.
        val textSize = label.textSize
        driver.click("系统设置")

        driver.click("用户协议")
        assertEquals(WebActivity::class.java, driver.current.javaClass)
        driver.assertShows("《川中人力用户协议》")
        assertEquals("http://portal.example:9458/CZHRApp/agreementUser.html", driver.view<WebView>("web_view").url)
        driver.current.onBackPressed()
        driver.settle()
        driver.click("隐私政策")
        assertEquals(WebActivity::class.java, driver.current.javaClass)
        driver.assertShows("隐私政策")
        assertEquals("http://portal.example:9458/CZHRApp/agreementPrivate.html", driver.view<WebView>("web_view").url)
        driver.current.onBackPressed()
        driver.settle()

        driver.click("主题色")
        driver.click("红")
        driver.click("确定")
        assertEquals("红", driver.view<TextView>("tv_system_setting_choose_theme_value").text.toString())
        // The red skin colour, resolved from resources, is expected as the 我的 header's background.
        val red = ContextCompat.getColor(app, R.color.color_theme_red)
        driver.current.onBackPressed()
        driver.settle()
        assertEquals(red, (driver.view<View>("bg_mine_top").background as ColorDrawable).color)
        // A new start of the app comes up in the chosen skin.
        val restarted = QMUISkinManager.of("restarted", app.resources, app.packageName)
        // A new QMUISkinManager added through SkinManagerUtil already has the red skin as its
        // current skin, which shows the choice was kept.
        SkinManagerUtil.getInstance().addSkin(restarted, app)
        assertEquals(SkinManagerUtil.skin_type_red, restarted.currentSkin)

        driver.pass(1) // FastClickUtil lets the same row open a page once in 500 ms of wall-clock time
        driver.click("系统设置")
        driver.click("字体样式")
        // Progress 3 is the step labelled 最大.
        driver.view<SeekBar>("seek_bar_change_text_size").progress = 3
        driver.assertShows("最大")
        driver.click("确定")
        // The app goes back to a new main screen, whose text is now 1.3 times as large.
        assertEquals(MainActivity::class.java, driver.current.javaClass)
        driver.tap("navigation_item_view_bottom_navigation_mine")
        // The expected size is 1.3 times the earlier one with a 1-pixel tolerance: a 30 px label
        // is expected at 39 px.
        assertEquals(textSize * 1.3f, (driver.findText("个人信息") as TextView).textSize, 1f)
        driver.pass(1) // the same guard, since the 系统设置 tap above
        driver.click("系统设置")
        assertEquals(SystemSettingActivity::class.java, driver.current.javaClass)
        assertEquals("最大", driver.view<TextView>("tv_system_setting_choose_text_style_value").text.toString())
    }

    /**
     * Sums the length of every file below the directory, at any depth; directories themselves
     * count nothing.
     */
    private fun cached(dir: java.io.File) = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /** The size shown on the 清除缓存 row. */
    private fun cacheSize() = driver.texts().let { it[it.indexOf("清除缓存") + 1] }
}
