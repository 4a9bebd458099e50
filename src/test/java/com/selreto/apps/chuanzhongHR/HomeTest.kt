/*
 * Robolectric tests of the main screen and the home page against the stub back end. Before each
 * test, the app's statics are cleared and the stub server starts on a free port. The app is then
 * driven through the UI with AppDriver until the home data has loaded. One test checks the banner,
 * grid, work counts and notice, then changes data through a second API session, checks that
 * pull-to-refresh shows the change, and switches tabs. The other test clicks each grid item and
 * reads the query type the opened screen received.
 */
package com.selreto.apps.chuanzhongHR

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selreto.apps.chuanzhongHR.ui.home.adapter.HomeTopContentAdapter
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity
import com.selreto.apps.chuanzhongHR.ui.query.QueryConditionActivity
import com.youth.banner.Banner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J3: the main screen's tabs and the home page's banner, function grid, work counts and latest announcement. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val driver = AppDriver()
    private val app = RuntimeEnvironment.getApplication()

    /** Each test is a fresh install: what earlier tests in this JVM left in static memory goes. */
    @Before
    fun freshInstall() {
        driver.freshInstall()
        // With no argument the server binds port 0, a free port, and writes its address to
        // selreto.api.host, which otherSession reads.
        driver.startServer()
    }

    /**
     * The server is stopped after every test, so each test binds its own.
     */
    @After
    fun tearDown() = driver.stop()

    /** Logs in as [account] and waits for the home page's data. */
    private fun AppDriver.toHome(account: String) {
        logIn(account)
        // Home has loaded once the refresh has ended and the notice no longer shows the
        // placeholder 暂无公告.
        waitFor { !view<SwipeRefreshLayout>("srl_home").isRefreshing && text("tv_home_notice_content") != "暂无公告" }
    }

    /** The same user at another device, through the back end's API. */
    private fun otherSession(account: String): (String, String) -> JsonObject {
        val host = System.getProperty("selreto.api.host")!!
        val client = OkHttpClient()
        // Each call posts a JSON body with the THK_CLOUD_TOKEN header and parses the reply body as
        // a JSON object; use closes the response.
        fun post(path: String, body: String, token: String) = client.newCall(
            Request.Builder().url(host + path).header("THK_CLOUD_TOKEN", token)
                .post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        // Login is posted with an empty token, and the token is read from data.token of the reply.
        val token = post("system/login/CheckLogin", """{"loginname":"$account","password":"123456"}""", "")
            .getAsJsonObject("data").get("token").asString
        // The returned function reuses that token, so its calls run in a session separate from the
        // app's.
        return { path, body -> post(path, body, token) }
    }

    @Test
    fun homeShowsTheServersCountsAndNoticeAndPullToRefreshUpdatesThem() {
        // 王芳: one questionnaire and one leave flow wait for her, nothing done yet.
        driver.toHome("10003")
        assertEquals(12, driver.view<Banner<*, *>>("banner_home").realCount)
        val grid = driver.view<RecyclerView>("rv_home_top_content").adapter as HomeTopContentAdapter
        assertEquals(
            listOf("人员信息", "薪酬查询", "收入台账", "考勤数据", "月度考核", "人才库", "请假管理"),
            grid.data.flatMap { page -> page.list.orEmpty().map { it.label } }
        )
        // Before the audit, 2 items are waiting: the questionnaire and the leave flow.
        assertEquals("2", driver.text("tv_home_mine_wait_handle_number"))
        assertEquals("0", driver.text("tv_home_mine_done_handle_number"))
        assertEquals("干部考核工作安排:请各单位领导于6月15日前完成年中考核。", driver.text("tv_home_notice_content"))

        // She refuses the leave at her computer; pulling the home page down shows it.
        val response = otherSession("10003")("salary/salaryLeave/audit", """{"ctrlId":"1","pass":"0"}""")
        // The refresh check only makes sense if the back end accepted the audit with code 0000.
        assertEquals("0000", response.get("code").asString)
        driver.pullToRefresh("srl_home")
        driver.waitFor { !driver.view<SwipeRefreshLayout>("srl_home").isRefreshing }
        // The refused leave moves from waiting to done: waiting drops from 2 to 1 and done rises
        // from 0 to 1.
        assertEquals("1", driver.text("tv_home_mine_done_handle_number"))
        assertEquals("1", driver.text("tv_home_mine_wait_handle_number"))

        // Tabs map to pager pages 0 home, 1 message and 2 mine.
        val pager = driver.view<ViewPager2>("view_pager_main")
        driver.tap("navigation_item_view_bottom_navigation_message")
        assertEquals(1, pager.currentItem)
        driver.tap("navigation_item_view_bottom_navigation_mine")
        assertEquals(2, pager.currentItem)
        driver.tap("navigation_item_view_bottom_navigation_home")
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun eachGridItemOpensItsQueryType() {
        driver.toHome("10001")
        val types = listOf("人员信息", "薪酬查询", "收入台账", "考勤数据", "月度考核", "人才库", "请假管理").mapIndexed { i, label ->
            if (label == "请假管理") {
                // Finding 请假管理 needs its view to be shown, and it sits on the grid's second page
                // at position 1.
                driver.view<RecyclerView>("rv_home_top_content").scrollToPosition(1)
                driver.settle()
            }
            driver.click(label)
            // The click has started QueryConditionActivity, which is now the top activity.
            val query = driver.current
            assertEquals(QueryConditionActivity::class.java, query.javaClass)
            query.finish()
            // One second passes on both clocks, and settle drops the finished activity so
            // MainActivity is on top for the next click.
            driver.pass(1)
            // A missing extra gives -1, which fails the assertion below.
            query.intent.getIntExtra("parameter_type", -1)
        }
        // The types follow the label order, from 人员信息 as 193 to 请假管理 as 199.
        assertEquals((193..199).toList(), types)
        assertEquals(MainActivity::class.java, driver.current.javaClass)
    }
}
