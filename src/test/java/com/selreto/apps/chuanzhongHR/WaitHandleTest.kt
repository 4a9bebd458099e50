package com.selreto.apps.chuanzhongHR

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.selreto.apps.chuanzhongHR.data.DoneFlowListBean
import com.selreto.apps.chuanzhongHR.ui.leaveManage.LeaveManageDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.DoneFlowInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J17: 我的待办 / 我的已办 from the home cards, their rows, paging and refresh. */
@RunWith(RobolectricTestRunner::class)
class WaitHandleTest {
    private val driver = AppDriver()
    private val server get() = driver.server!!

    /** Each test is a fresh install: what earlier tests in this JVM left in static memory goes. */
    @Before
    fun freshInstall() {
        driver.freshInstall()
        driver.startServer()
    }

    @After
    fun tearDown() = driver.stop()

    @Test
    fun pendingWorkListsSurveysAndFlowsAndOpensALeaveForAudit() {
        driver.logIn("10003")
        driver.waitFor { driver.view<TextView>("tv_home_mine_wait_handle_number").text == "2" }

        driver.click("我的待办")
        driver.waitFor { driver.findText("操作服务人员请(销)假审批单【刘洋】审批1") != null }
        driver.assertShows("我的待办")
        driver.assertShows("2025年员工满意度问卷")

        driver.click("操作服务人员请(销)假审批单【刘洋】审批1")
        val details = driver.current
        assertTrue(details is LeaveManageDetailsActivity)
        assertTrue(details.intent.getBooleanExtra(LeaveManageDetailsActivity.parameter_extras_is_audit, false))
        driver.waitFor { driver.findText("回老家探亲") != null }
    }

    @Test
    fun aDoneRowOpensItsApprovalTimeline() {
        driver.logIn("10001")
        driver.waitFor { driver.view<TextView>("tv_home_mine_done_handle_number").text == "3" }

        driver.click("我的已办")
        driver.waitFor { driver.findText("请(销)假审批单【王芳】审批1") != null }
        driver.assertShows("我的已办")
        driver.click("请(销)假审批单【王芳】审批1")

        assertTrue(driver.current is DoneFlowInfoActivity)
        driver.waitFor { driver.findText("节点名称：审批2") != null }
        val texts = driver.texts()
        assertEquals(listOf("√", "√"), texts.filter { it == "√" })
        assertTrue(texts.containsAll(listOf("节点名称：审批1", "办理人员：张伟", "审批内容：同意", "[2025-05-21 08:30:00]不通过", "审批内容：生产任务紧，请调整时间")))
    }

    /** 26 pending flows and 21 done ones: each list pages in 20s after the surveys, and a pull starts again at page 1. */
    @Test
    fun listsPageToTheirTotalsAndAPullReloads() {
        server.edit("flows") { flows ->
            for (i in 1..25) flows += flow(100 + i, "待审批单%02d".format(i), 0, "2025-04-%02d 08:00:00".format(i))
            for (i in 1..21) flows += flow(200 + i, "已审批单%02d".format(i), 1, "2025-03-%02d 08:00:00".format(i))
        }
        driver.logIn("10003")
        val pending = listOf("2025年员工满意度问卷", "操作服务人员请(销)假审批单【刘洋】") + (25 downTo 1).map { "待审批单%02d".format(it) }

        driver.click("我的待办")
        // As a user does, scroll to the end until nothing more comes: the survey lands first, then the
        // flows' page 1, and page 2 may be asked for by the footer before or after that.
        driver.waitFor { driver.scrollToEnd(); titles() == pending }
        driver.scrollToEnd()
        driver.assertShows("待审批单01")

        // A flow that came in meanwhile shows after a pull, at the top of the flows, and nothing twice.
        server.edit("flows") { it += flow(126, "待审批单26", 0, "2025-06-30 08:00:00") }
        driver.pullToRefresh("srl_wait_handle")
        driver.waitFor { !driver.view<SwipeRefreshLayout>("srl_wait_handle").isRefreshing }
        driver.waitFor { driver.scrollToEnd(); titles() == pending.take(1) + "待审批单26" + pending.drop(1) }

        driver.current.onBackPressed()
        driver.settle()
        driver.pass(1) // both cards open WaitHandleActivity, which FastClickUtil lets open once in 500 ms
        driver.click("我的已办")
        driver.waitFor { driver.scrollToEnd(); titles() == (21 downTo 1).map { "已审批单%02d".format(it) } }
        driver.scrollToEnd()
        driver.assertShows("已审批单01")
    }

    /** A flow of 刘洋's leave whose one node is 王芳's, pending (state 0) or handled. */
    private fun flow(id: Int, name: String, state: Int, date: String) = JsonObject().apply {
        addProperty("N_A", id); addProperty("leave", 1); addProperty("FLOWKEY", "SALARY_LEAVE"); addProperty("FLOWNAME", name)
        addProperty("DEPID", 1311); addProperty("uid", 4); addProperty("D_A", date); addProperty("STATE", state)
        add("steps", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("N_A", id * 10); addProperty("NODE", "审批1"); addProperty("uid", 3); addProperty("STATE", state)
                addProperty("SEND", date); if (state != 0) addProperty("END", date)
            })
        })
    }

    /** The flow names of the rows the list holds, loaded or not yet on screen. */
    private fun titles() = (driver.view<RecyclerView>("rv_wait_handle").adapter as BaseQuickAdapter<*, *>).data
        .map { (it as DoneFlowListBean.ListBean).FLOWNAME }


    private fun AppDriver.scrollToEnd() {
        val list = view<RecyclerView>("rv_wait_handle")
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.height)
            settle()
        }
    }
}
