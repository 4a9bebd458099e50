/*
 * Drives the app through the AppDriver against its stub back end. Each test logs in, opens one
 * query function from the home grid, fills the condition screen through wheel pickers and text
 * fields, searches, and checks the result list and a detail screen. Some tests edit the server's
 * data first to reach paging, empty and permission cases. The private AppDriver extensions below
 * act as a finger would: pick opens a picker in the top window, turns each wheel and confirms;
 * press and longPress climb to the nearest ancestor that takes the gesture; scrollTo swipes the
 * visible list a page at a time. toHome must run before openQuery, because openQuery reads the
 * main field that toHome sets.
 */
package com.selreto.apps.chuanzhongHR

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.selreto.apps.chuanzhongHR.ui.attendance.QueryAttendanceDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.examine.QueryMonthlyExamineDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.leaveManage.LeaveManageDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.personnel.QueryPersonnelDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.query.QueryConditionActivity
import com.selreto.apps.chuanzhongHR.ui.query.QueryResultActivity
import com.selreto.apps.chuanzhongHR.ui.query.dialog.ChooseUnitInfoDialog
import com.selreto.apps.chuanzhongHR.ui.salary.QueryRevenueAccountDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.salary.QuerySalaryDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.salary.QueryTalentPoolDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.salary.SalaryBonusDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J8-J14: each query type from the home grid to its result list and detail screen, then the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class QueryTest {
    private val driver = AppDriver()
    /**
     * Set only by toHome; openQuery reads it, so calling openQuery first throws on the
     * uninitialized property.
     */
    private lateinit var main: Activity

    /** Each test is a fresh install: what earlier tests in this JVM left in static memory goes. */
    @Before
    fun freshInstall() {
        driver.freshInstall()
        driver.startServer()
        // These four indexes of the unit dialog are static, so positions picked in an earlier test
        // would carry over into this one; reflection puts each back to 0.
        for (level in listOf("one", "two", "three", "four")) field(ChooseUnitInfoDialog::class.java, "index_$level").setInt(null, 0)
    }

    @After
    fun tearDown() = driver.stop()

    @Test
    fun personnelListCountsAndOpensDetailsWithAvatarViewer() {
        driver.toHome("10001")
        driver.openQuery("人员信息")
        driver.pick("单位性质", "演示油气矿", "第一作业区")
        driver.assertShows("第一作业区")
        driver.search()
        // rows() counts the adapter's data, not the views laid out on screen.
        assertEquals(2, driver.rows())
        driver.assertShows("共2条")

        driver.click("王芳")
        driver.waitFor { driver.current is QueryPersonnelDetailsActivity && driver.findText("1982-09-09") != null }
        // The sticky group header sits above the first row of its group, below the head view.
        val rv = driver.view<RecyclerView>("rv_query_personnel_details")
        val groupHeight = rv.resources.getDimension(R.dimen.dp_44).toInt()
        // Child 0 is the head view and child 1 the first row of its group, so only child 1 gets
        // the group header's height as top decoration; child 2 is in the same group and gets 0.
        assertEquals(groupHeight, rv.layoutManager!!.getTopDecorationHeight(rv.getChildAt(1)))
        assertEquals(0, rv.layoutManager!!.getTopDecorationHeight(rv.getChildAt(2)))
        // The avatar address (getHeadUrl) arrives, then a tap shows it full screen.
        val avatar = driver.view<View>("iv_view_query_personnel_details_head")
        // A tap before the click listener exists would do nothing, so the test waits for it as the
        // sign that the avatar address has arrived.
        driver.waitFor { avatar.hasOnClickListeners() }
        driver.tap("iv_view_query_personnel_details_head")
        driver.assertShows("1/1")

        // The three backs leave the viewer, the details and the result list, landing on the
        // condition screen.
        driver.back()
        driver.back()
        driver.back()
        driver.type("et_list_item_query_condition_type_input", "不存在")
        driver.search()
        driver.assertShows("暂无数据")

        driver.back()
        // Clears the name typed above, so only the state filter decides the result.
        driver.type("et_list_item_query_condition_type_input", "")
        driver.pick("状态", "离职")
        driver.search()
        assertEquals(listOf("赵磊"), driver.names())
    }

    @Test
    fun salaryRefusesStartAfterEndAndOpensPayAndBonusDetails() {
        driver.toHome("10004")
        driver.openQuery("薪酬查询")
        driver.pick("筛选月份起", "2025年", "5月")
        driver.pick("筛选月份止", "2025年", "4月")
        driver.click("搜索")
        assertEquals("起始月份不可大于结束月份", ShadowToast.getTextOfLatestToast())
        // The refused search leaves the user on the condition screen; no result screen opens.
        assertTrue(driver.current is QueryConditionActivity)

        driver.pick("筛选月份起", "2025年", "4月")
        driver.pick("筛选月份止", "2025年", "5月")
        driver.search()
        driver.assertShows("2025-04月奖金")
        listOf("2025-05月工资", "2025-05月奖金", "2025-04月工资").forEach { driver.assertShows(it) }
        driver.click("2025-04月工资")
        driver.waitFor { driver.current is QuerySalaryDetailsActivity && driver.findText("刘洋") != null }
        driver.assertShows("刘洋")
        driver.back()
        driver.click("2025-04月奖金")
        driver.waitFor { driver.current is SalaryBonusDetailsActivity && driver.findText("4月月度绩效") != null }
        driver.assertShows("一季度安全风险奖")

        driver.back()
        driver.back()
        driver.pick("筛选月份起", "2024年", "1月")
        driver.pick("筛选月份止", "2024年", "2月")
        driver.search()
        driver.assertShows("暂无数据")

        // Two rows a month: twenty-four months are forty-eight rows, over a page of twenty months.
        driver.server!!.edit("salaries") { s ->
            for (y in 2023..2024) for (m in 1..12) s.add(s[0].deepCopy().apply { addProperty("MONTH", "$y-%02d".format(m)) })
        }
        // From the empty result back to the conditions, where the widened range then takes in the
        // added months.
        driver.back()
        driver.pick("筛选月份起", "2023年", "1月")
        driver.pick("筛选月份止", "2024年", "12月")
        driver.search()
        driver.scrollTo("2023-01月奖金")
        // 24 months × 2 rows each = 48, a count the list only reaches once the later pages have
        // loaded during the scroll.
        assertEquals(48, driver.rows())
    }

    @Test
    fun incomeLedgerNeedsAUnitAndLeadsToBonusDetails() {
        driver.toHome("10001")
        driver.openQuery("收入台账")
        driver.click("搜索")
        // Searching with no unit chosen is refused with this toast.
        assertEquals("请选择单位信息", ShadowToast.getTextOfLatestToast())

        driver.type("et_list_item_query_condition_type_input", "刘洋")
        driver.pick("筛选月份起", "2025年", "4月")
        driver.pick("筛选月份止", "2025年", "5月")
        driver.search()
        assertEquals(2, driver.rows())
        driver.click("实发工资：4440.30")
        driver.waitFor { driver.current is QueryRevenueAccountDetailsActivity }
        driver.scrollTo("奖金")
        driver.click("奖金")
        driver.waitFor { driver.current is SalaryBonusDetailsActivity && driver.findText("4月月度绩效") != null }

        driver.back()
        driver.back()
        driver.back()
        driver.type("et_list_item_query_condition_type_input", "不存在")
        driver.search()
        driver.assertShows("暂无数据")

        // With no unit on the server the picker opens empty.
        driver.server!!.edit("orgs") { it.clear() }
        // Two backs reach home, and reopening the query makes the condition screen load the units
        // again from the now-empty server.
        driver.back()
        driver.back()
        driver.openQuery("收入台账")
        driver.click("单位信息")
        driver.assertShows("请选择单位信息")
    }

    @Test
    fun attendanceByMonthOpensDetailsAndResetClearsTheMonth() {
        driver.toHome("10001")
        driver.openQuery("考勤数据")
        driver.pick("月份", "2025年", "5月")
        driver.search()
        assertEquals(3, driver.rows())
        driver.scrollTo("陈静")
        driver.click("陈静")
        driver.waitFor { driver.current is QueryAttendanceDetailsActivity && driver.findText("10005") != null }
        driver.assertShows("10005")

        driver.back()
        driver.back()
        driver.pick("月份", "2025年", "1月")
        driver.search()
        driver.assertShows("暂无数据")
        driver.back()
        driver.click("重置")
        // After reset, the month picked above no longer shows on the condition screen.
        assertNull(driver.findText("2025-01"))
    }

    @Test
    fun monthlyAppraisalNeedsAYearAndSavesANewRecord() {
        driver.toHome("10001")
        driver.openQuery("月度考核")
        driver.click("搜索")
        assertEquals("请选择查询日期", ShadowToast.getTextOfLatestToast())
        driver.pick("年份", "2025年")
        driver.search()
        assertEquals(2, driver.rows())
        driver.click("刘洋")
        driver.waitFor { driver.current is QueryMonthlyExamineDetailsActivity }
        driver.scrollTo("巡检记录不完整")

        driver.back()
        driver.back()
        driver.pick("年份", "2023年")
        driver.search()
        driver.assertShows("暂无数据")
        driver.back()

        driver.click("新增")
        driver.click("确定")
        // The ERP number is checked before anything else in the add dialog.
        assertEquals("请输入ERP编号", ShadowToast.getTextOfLatestToast())
        driver.type("et_dialog_insert_monthly_examine_erp", "10004")
        driver.pick("评价类型", "工作纪律")
        driver.type("et_dialog_insert_monthly_examine_examine_deduct_marks", "-1")
        driver.pick("事件发生日期", "2023年", "3月", "8日")
        // The last pick ended with a tap on 确定; without this pause the next 确定 would fall inside
        // the double-tap guard.
        driver.linger()
        driver.click("确定")
        // The save goes to the server, so the test waits for the success toast instead of
        // asserting at once.
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "考核新增成功" }
        // The 2023 year is still picked, so this search returns the new record: account 10004
        // shows as 刘洋, and 2023年/3月/8日 comes back as 2023-03-08.
        driver.search()
        assertEquals(listOf("刘洋"), driver.names())
        driver.assertShows("事件日期：2023-03-08")
    }

    @Test
    fun talentPoolFiltersByCategoryAndOpensTheApplication() {
        driver.toHome("10001")
        driver.openQuery("人才库")
        driver.search()
        assertEquals(2, driver.rows())

        // Back to the conditions to add the category filter.
        driver.back()
        driver.pick("入库类别", "技能操作人才")
        driver.search()
        driver.click("刘洋(10004) 男")
        driver.waitFor { driver.current is QueryTalentPoolDetailsActivity && driver.findText("1990-01-01") != null }
        driver.assertShows("技能操作人才")

        driver.back()
        driver.back()
        driver.pick("入库类别", "专业技术人才")
        driver.search()
        driver.assertShows("暂无数据")
    }

    @Test
    fun leaveRecordsOpenDetailsAndLongPressDeletesAfterConfirming() {
        driver.toHome("10001")
        driver.openQuery("请假管理")
        driver.search()
        assertEquals(3, driver.rows())
        driver.scrollTo("姓名：陈静")
        driver.click("姓名：陈静")
        driver.waitFor { driver.current is LeaveManageDetailsActivity && driver.findText("身体不适就医") != null }

        driver.back()
        driver.waitFor { driver.findText("姓名：王芳") != null }
        driver.longPress("姓名：王芳")
        // Cancelling the confirm box must leave the row in place.
        driver.click("取消")
        driver.assertShows("姓名：王芳")
        driver.longPress("姓名：王芳")
        driver.assertShows("是否删除该条数据")
        driver.click("删除")
        driver.waitFor { driver.rows() < 3 && driver.findText("姓名：王芳") == null } // the loading box hides the list until the reply
        // Exactly one of the three rows is gone.
        assertEquals(2, driver.rows())

        driver.back()
        // The server no longer has the deleted record, so a search by that name finds nothing.
        driver.type("et_list_item_query_condition_type_input", "王芳")
        driver.search()
        driver.assertShows("暂无数据")
    }

    @Test
    fun levelThreeAccountHasItsOwnFixedConditions() {
        driver.toHome("10004")
        driver.openQuery("人员信息")
        driver.waitFor { driver.findText("第一作业区") != null }
        listOf("刘洋", "10004", "演示油气矿", "第一作业区").forEach { driver.assertShows(it) }
        // Each fixed field answers a tap with a warning that 确定 dismisses.
        for (field in listOf("单位性质", "姓名", "状态")) {
            driver.click(field)
            driver.assertShows("该账号权限不支持修改！")
            driver.click("确定")
        }
        driver.search()
        assertEquals(listOf("刘洋"), driver.names())

        driver.back()
        driver.back()
        driver.openQuery("月度考核")
        // For this account the appraisal screen has no add button.
        assertNull(driver.findText("新增"))
    }

    @Test
    fun levelTwoAccountKeepsItsUnitAndPicksOnlyBelowIt() {
        driver.toHome("10003")
        driver.openQuery("考勤数据")
        driver.waitFor { driver.findText("第一作业区") != null }
        driver.click("单位信息")
        driver.assertShows("该账号权限不支持!")
        driver.click("确定")

        driver.back()
        driver.openQuery("人员信息")
        driver.waitFor { driver.findText("第一作业区") != null }
        driver.click("单位名称")
        // A wheel without displayed values can't be turned by text yet, so the test waits for
        // every shown wheel to have them.
        driver.waitFor { driver.wheels().isNotEmpty() && driver.wheels().all { it.displayedValues != null } }
        // Blank entries are dropped; the first two wheels hold only the account's own unit chain,
        // so choices exist only on the third.
        val shown = driver.wheels().map { it.displayedValues.filter { v -> v.isNotBlank() } }
        assertEquals(listOf(listOf("演示油气矿"), listOf("第一作业区")), shown.take(2))
        driver.turn(2, "一区生产办公室")
        driver.click("确定")
        driver.waitFor { driver.findText("一区生产办公室") != null }
        driver.search()
        driver.assertShows("暂无数据")
    }

    @Test
    fun incomeLedgerFollowsTheSalaryLevelOfTheAccount() {
        driver.toHome("10002") // level 1, salary level 2
        driver.openQuery("收入台账")
        driver.waitFor { driver.findText("矿领导") != null }
        driver.click("单位信息")
        driver.assertShows("该账号权限不支持!")
        driver.click("确定")

        driver.back()
        driver.openQuery("考勤数据")
        // Unlike the income ledger, attendance starts without that unit preset.
        assertNull(driver.findText("矿领导"))
        driver.click("单位信息")
        driver.waitFor { driver.wheels().size > 1 }
        // Blank entries are dropped before the second wheel's units are compared in order.
        assertEquals(listOf("矿领导", "人事科（党委组织部）", "第一作业区", "第二作业区"), driver.wheels()[1].displayedValues.filter { it.isNotBlank() })
    }

    @Test
    fun resultListLoadsTheNextPageAtItsEnd() {
        // Thirty more people in one unit than a page holds.
        driver.server!!.edit("users") { users ->
            for (i in 1..30) users.add(JsonObject().apply {
                // New users get ids 101 to 130, ERP numbers 20001 to 20030 and names 员工1 to 员工30.
                addProperty("N_A", 100 + i); addProperty("C_A", "${20000 + i}"); addProperty("C_C", "员工$i")
                addProperty("N_G", 1411); addProperty("STATE", 1)
            })
        }

        driver.toHome("10001")
        driver.openQuery("人员信息")
        driver.pick("单位性质", "演示油气矿", "第二作业区")
        driver.search()
        // 31 is the 30 added people plus one already in 第二作业区.
        driver.assertShows("共31条")
        val rv = driver.view<RecyclerView>("rv_query_result")
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        // The first page holds 20 of the 31.
        assertEquals(20, adapter.data.size)
        driver.scrollTo("员工30")
        // Reaching the last added person loaded the next page: 20 + 11 = 31.
        assertEquals(31, adapter.data.size)
        driver.scrollTo("No more data") // at the count the first page gave, no page is asked for
        assertEquals(31, adapter.data.size)
    }

    // ---------- as a user would ----------

    /** Logs in from a first launch, and keeps the home screen. */
    private fun AppDriver.toHome(account: String) {
        // After logIn the current screen is home; it is kept so later lookups can search it while
        // another screen is on top.
        logIn(account)
        main = current
    }

    /** Taps a function of the home grid, swiping the grid on when needed. */
    private fun AppDriver.openQuery(text: String) {
        linger()
        val home = main.window.decorView
        // A function not on the grid's visible page is reached by one swipe of a full grid width;
        // if it is still not found, press fails.
        if (findText(text, home) == null) {
            val grid = lists(home).first { it.id == R.id.rv_home_top_content }
            grid.scrollBy(grid.width, 0)
            settle()
        }
        // Looks only in the home window, not whatever screen is on top.
        press(text, home)
        waitFor { current is QueryConditionActivity }
        waitFor { topRoot() === current.window.decorView } // the units have loaded
    }

    /** Lets the half second pass (on the wall clock) that the app's double-tap guard asks for between two taps. */
    private fun AppDriver.linger() = pass(1)

    private fun AppDriver.search() {
        linger()
        click("搜索")
        // The result screen must be up and its search text gone before rows are read.
        waitFor { current is QueryResultActivity && findText("搜索中...") == null }
    }

    /** The back key: it closes a dialog on top, else the screen. */
    private fun AppDriver.back() {
        // A showing dialog gets the back key first; otherwise the current activity does.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed() ?: current.onBackPressed()
        settle()
    }

    /** The window on top, a picker over a dialog included. */
    private fun AppDriver.top(): View = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: topRoot()

    /** Opens the picker of [field], turns its wheels to [items] and confirms. */
    private fun AppDriver.pick(field: String, vararg items: String) {
        // Example: pick("筛选月份起", "2025年", "5月") turns wheel 0 to 2025年 and wheel 1 to 5月, then
        // taps the picker's own 确定.
        click(field)
        waitFor { wheels().isNotEmpty() }
        items.forEachIndexed { i, item -> turn(i, item) }
        press("确定", top())
        // No shown wheels left means the picker has closed.
        waitFor { wheels().isEmpty() }
    }

    /** Clicks the view showing [text] in [root], or its nearest clickable parent. */
    private fun AppDriver.press(text: String, root: View) {
        var v: View? = findText(text, root) ?: error("no view shows \"$text\"")
        // If no ancestor is clickable, v ends up null and the !! below throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    /**
     * Hidden wheels are skipped, so indexes given to turn count only the shown ones.
     */
    private fun AppDriver.wheels(): List<NumberPicker> = all(top()).filterIsInstance<NumberPicker>().filter { it.isShown }

    /** Scrolls wheel [i] to [item], as a finger does (the wheel tells its listener). */
    private fun AppDriver.turn(i: Int, item: String) {
        val wheel = wheels()[i]
        // Index into displayedValues; the wheel's value for that entry is minValue plus this
        // index.
        val at = wheel.displayedValues.indexOf(item)
        check(at >= 0) { "no $item on wheel $i: ${wheel.displayedValues.toList()}" }
        // The public setValue does not call the value-change listener, so the internal setter is
        // called with notify true, as a finger scroll would.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(wheel, wheel.minValue + at, true)
        settle()
    }

    private fun AppDriver.longPress(text: String) {
        var v: View? = findText(text) ?: error("no $text")
        // Climbs to the nearest ancestor that takes a long click.
        while (v != null && !v.isLongClickable) v = v.parent as? View
        v!!.performLongClick()
        settle()
    }

    /** Swipes the screen's list up until [text] shows. */
    private fun AppDriver.scrollTo(text: String) {
        // The first shown RecyclerView on the current screen is the one swiped.
        val list = lists(current.window.decorView).first { it.isShown }
        // At most 100 swipes, each one list height; it returns as soon as the text is found and
        // fails after the last swipe.
        repeat(100) {
            if (findText(text) != null) return
            list.scrollBy(0, list.height)
            waitFor { findText("搜索中...") == null && findText("Loading...") == null } // the next page, if one was asked for
        }
        error("no $text after scrolling")
    }

    /**
     * Counts the adapter's data, rows scrolled off screen included.
     */
    private fun AppDriver.rows() = (view<RecyclerView>("rv_query_result").adapter as BaseQuickAdapter<*, *>).data.size

    /** The names heading the result rows on screen, in order. */
    private fun AppDriver.names(): List<String> {
        val list = view<RecyclerView>("rv_query_result")
        // Reads only rows laid out on screen, taking each row's first text and dropping the
        // end-of-list and count rows.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it) as? ViewGroup }
            .mapNotNull { row -> texts(row).firstOrNull() }.filter { !it.startsWith("No more") && !it.startsWith("共") }
    }

    /**
     * Depth-first, each parent listed before its children.
     */
    private fun all(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun lists(root: View) = all(root).filterIsInstance<RecyclerView>()
}
