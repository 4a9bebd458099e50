/*
 * Exercises the 消息 tab: after logging in, the test switches the main ViewPager2 to its second page
 * and reads announcement titles straight from MessageAdapter's data. Between loads it edits the
 * stub server's announcements list, adding a row before a pull-to-refresh or removing rows before
 * the first load. The details screen is checked through its shown text. An attachment click is
 * followed to the ACTION_VIEW intent it starts, whose URL points at the port the server was
 * started on.
 */
package com.selreto.apps.chuanzhongHR

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.apps.chuanzhongHR.ui.message.MessageDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.message.adapter.MessageAdapter
import org.junit.Before
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J5: the announcements of the 消息 tab and their details. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {
    private val driver = AppDriver()
    private val app = RuntimeEnvironment.getApplication()
    private val server get() = driver.server!!
    /**
     * Set from startServer's return in each setup; the attachment URL asserted at the end is built
     * from it.
     */
    private var port = 0

    /** Each test is a fresh install: what earlier tests in this JVM left in static memory goes. */
    @Before
    fun freshInstall() {
        driver.freshInstall()
        port = driver.startServer()
    }

    @After
    fun tearDown() = driver.stop()

    @Test
    fun listRefreshesAndARowOpensItsDetailsWhoseAttachmentsOpen() {
        driver.logIn("10001")
        driver.tap("navigation_item_view_bottom_navigation_message")
        // The 消息 tab is page index 1 of the main pager.
        assertEquals(1, driver.view<ViewPager2>("view_pager_main").currentItem)
        driver.waitFor { titles().size == 3 }
        assertEquals(listOf("干部考核工作安排", "5月工资发放公告", "关于规范请(销)假管理的通知"), titles())

        // An announcement issued meanwhile shows after a pull.
        server.edit("announcements") {
            it += JsonObject().apply {
                addProperty("N_A", 5); addProperty("C_A", "端午节放假通知"); addProperty("C_B", "6月19日至21日放假。")
                addProperty("D_A", "2025-06-10 09:00:00"); addProperty("N_C", 2); addProperty("ROLE", "")
            }
        }
        driver.pullToRefresh("srl_message")
        driver.waitFor { titles().size == 4 }
        // After the pull the new announcement comes first, ahead of the three loaded before.
        assertEquals("端午节放假通知", titles().first())

        // Index 3 is the last of the four rows, scrolled into view so its text can be found and
        // clicked.
        driver.view<RecyclerView>("rv_message").scrollToPosition(3)
        driver.settle()
        driver.click("关于规范请(销)假管理的通知")
        assertEquals(MessageDetailsActivity::class.java, driver.current.javaClass)
        // The details load after the screen opens, so the test waits for an attachment name before
        // asserting the rest.
        driver.waitFor { driver.findText("考勤制度.txt") != null }
        driver.assertShows("标题：关于规范请(销)假管理的通知")
        driver.assertShows("发布时间：2025-05-20 09:30:00")
        driver.assertShows("各单位：为规范员工请(销)假管理，即日起请假一律通过移动端提交审批，详见附件。")
        driver.assertShows("请(销)假管理办法.txt")

        val open = driver.clickToOpen("考勤制度.txt")
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The attachment opens outside the app through a view intent on the stub server's files
        // path.
        assertEquals("http://127.0.0.1:$port/files/9003", open.dataString)
    }

    @Test
    fun draftsAndOtherRolesAnnouncementsStayOutAndAnEmptyListSaysSo() {
        // Left: one issued to roles 1 and 2 only, and one draft; 刘洋 has role 3.
        server.edit("announcements") { list -> list.removeAll { it["N_A"].asInt in listOf(1, 2) } }
        driver.logIn("10004")
        driver.tap("navigation_item_view_bottom_navigation_message")
        // Waiting for the refresh to stop keeps an empty list before the load from passing for an
        // empty result.
        driver.waitFor { !driver.view<SwipeRefreshLayout>("srl_message").isRefreshing }
        assertTrue(titles().isEmpty())
        driver.assertShows("暂无数据")
    }

    private fun titles(): List<String?> = (driver.view<RecyclerView>("rv_message").adapter as MessageAdapter).data.map(MessageBean::C_A)



    /** Clicks the view showing [text] and returns what it asked the system to open, outside the app. */
    private fun AppDriver.clickToOpen(text: String): Intent {
        // Climbs from the text's view to its first clickable ancestor; if there is none, v is null
        // and the !! fails the test.
        var v: View? = findText(text)
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        // nextStartedActivity is the intent the current screen asked the system to start.
        return shadowOf(current).nextStartedActivity
    }
}
