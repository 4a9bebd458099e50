package com.selreto.apps.chuanzhongHR

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.google.gson.JsonObject
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.selreto.apps.chuanzhongHR.ui.leaveManage.LeaveManageDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.InsertLeaveActivity
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity
import com.selreto.apps.chuanzhongHR.ui.personnel.ChooseAuditPersonnelActivity
import com.selreto.apps.chuanzhongHR.ui.personnel.adapter.ChooseAuditPersonnelAdapter
import com.selreto.apps.chuanzhongHR.ui.query.QueryResultActivity
import com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.DoneFlowInfoActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNumberPicker
import org.robolectric.shadows.ShadowToast
import stubserver.put
import stubserver.rows
import stubserver.s
import java.awt.image.BufferedImage
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import javax.imageio.ImageIO

/**
 * J15 apply for leave, J16 choose an approver, J18 approve a leave; then the rules they rest on:
 * working days, the annual-leave cap and the approval levels of each leave template.
 */
@RunWith(RobolectricTestRunner::class)
class LeaveTest {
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

    /** A Friday at least a week ahead, so every date below lies in the pickers' range (today on). */
    private val friday = LocalDate.now().plusDays(7).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY))

    @Test
    fun applyingUploadsTheImageSavesTheLeaveAndStartsItsFlowAtTheFirstApprover() {
        driver.logIn("10005")
        driver.openLeaveForm()
        driver.assertShows("一般管理和专业技术人员请(销)假审批单")
        driver.assertShows("第二作业区 一般员工")

        driver.category("短期病假")
        driver.submit()
        assertEquals("请输入申请事由", ShadowToast.getTextOfLatestToast())
        driver.type("edit_insert_leave_apply_reason", "发烧就医")
        driver.type("edit_insert_leave_where_go", "内江市第一人民医院")
        driver.type("edit_insert_leave_remark", "附病历")
        driver.dates(friday, friday.plusDays(3), "2")
        driver.chooseApprover(1, "王芳")
        driver.chooseApprover(2, "李强")
        driver.submit()
        assertEquals("短期病假或长期病假必须上传附件", ShadowToast.getTextOfLatestToast())

        driver.attachImage()
        driver.submit()
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "请假申请成功" && driver.current !is InsertLeaveActivity }

        val file = server.rows("files").last()
        assertTrue(file.s("name").startsWith("附件1_"))
        val flow = server.rows("flows").last()
        assertEquals("SALARY_LEAVE", flow.s("FLOWKEY"))
        assertEquals("一般管理和专业技术人员请(销)假审批单【陈静】", flow.s("FLOWNAME"))
        assertEquals(listOf("审批1" to "3"), flow.rows("steps").map { it.s("NODE") to it.s("uid") })
        val leave = server.rows("leaves").last()
        val expected = mapOf(
            "C_A" to "发烧就医", "C_B" to "内江市第一人民医院", "C_C" to "附病历", "C_J" to "陈静", "C_O" to file.s("uid"),
            "D_A" to "$friday", "D_B" to "${friday.plusDays(3)}", "N_C" to "5", "N_D" to "2", "N_E" to "1", "N_H" to "4",
            "N_I" to "3", "N_J" to "2", "N_G" to flow.s("N_A")
        )
        assertEquals(expected, expected.mapValues { leave.s(it.key) })

        driver.click("搜索")
        driver.waitFor { driver.current is QueryResultActivity && driver.findText("请假事由：发烧就医") != null }
    }

    @Test
    fun aSubmitAgainAfterTheFlowFailedKeepsOneLeaveAndStartsItsFlow() {
        driver.logIn("10005")
        driver.openLeaveForm()
        driver.personalLeave(friday, "李强")
        val leaves = server.rows("leaves").size
        // The first approver is gone from the server when the flow starts: the leave is saved, its flow is not.
        lateinit var first: JsonObject
        server.edit("users") { users -> first = users.first { it.s("C_C") == "王芳" }; users.remove(first) }
        driver.submit()
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "请选择审批人" && server.rows("leaves").size == leaves + 1 }
        server.edit("users") { it.add(first) }
        driver.submit()
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "请假申请成功" && driver.current !is InsertLeaveActivity }
        assertEquals(leaves + 1, server.rows("leaves").size)
        assertEquals(server.rows("flows").last().s("N_A"), server.rows("leaves").last().s("N_G"))
    }

    @Test
    fun chooserFiltersByKeywordRoleAndUnitAndReturnsTheOnePicked() {
        // A role without a name comes first; the picker leaves it out.
        server.edit("jobs") { it.add(0, JsonObject().put("N_A", 9).put("C_A", "").put("ISSELECT", 1)) }
        driver.logIn("10005")
        driver.openLeaveForm()
        val form = driver.current
        driver.tap("tv_insert_leave_opinion_level_1_name_value")
        driver.waitFor { driver.current is ChooseAuditPersonnelActivity && driver.people().size == 5 }
        driver.click("确定")
        assertEquals("请选择审核人员", ShadowToast.getTextOfLatestToast())

        driver.search("王")
        driver.waitFor { driver.people() == listOf("王芳") }
        driver.search("")
        driver.waitFor { driver.people().size == 5 } // each filter's page 1 replaces the list: the last reply wins
        driver.tap("root_choose_audit_personnel_filter_content_role")
        driver.pick("单位(部门)正职领导")
        driver.waitFor { driver.people() == listOf("张伟", "王芳") }
        driver.unit("第一作业区")
        driver.waitFor { driver.people() == listOf("王芳") }
        driver.unit("")
        driver.waitFor { driver.people() == listOf("张伟", "王芳") }

        // One choice at a time: the second tap moves it.
        driver.tapPerson("张伟")
        driver.tapPerson("王芳")
        driver.returnFrom(form) { click("确定") }
        assertEquals("王芳", driver.view<TextView>("tv_insert_leave_opinion_level_1_name_value").text.toString())
    }

    @Test
    fun chooserLoadsTheNextPageWhenScrolledToTheEnd() {
        server.edit("users") { users ->
            val template = users[4]
            for (i in 1..25) users.add(template.deepCopy().put("N_A", 100 + i).put("C_A", "${20000 + i}").put("C_C", "员工$i"))
        }
        driver.logIn("10005")
        driver.openLeaveForm()
        driver.tap("tv_insert_leave_opinion_level_1_name_value")
        driver.waitFor { driver.people().size == 20 }
        val list = driver.view<RecyclerView>("rv_choose_audit_personnel")
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        driver.waitFor { driver.people().size == 30 }
        assertEquals("员工25", driver.people().last())
    }

    @Test
    fun approverPassesWithAnOpinionAndTheFlowMovesToTheNextApprover() {
        driver.logIn("10003")
        driver.openPending("【刘洋】")

        driver.click("流程")
        driver.waitFor { driver.current is DoneFlowInfoActivity && driver.findText("节点名称：审批1") != null }
        driver.current.onBackPressed()
        driver.settle()

        driver.showAudit()
        driver.type("et_list_item_leave_manage_details_type_audit_info_opinion_level_1_name_value", "同意，按时返岗")
        driver.click("审批")
        driver.click("通过")
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "审批已通过" && driver.current !is LeaveManageDetailsActivity }

        assertEquals("同意，按时返岗", server.rows("leaves").first().s("C_E"))
        val steps = server.rows("flows").first().rows("steps")
        assertEquals(listOf("审批1/3/1/同意，按时返岗", "审批2/1/0/"), steps.map { "${it.s("NODE")}/${it.s("uid")}/${it.s("STATE")}/${it.s("COMMENT")}" })
    }

    @Test
    fun refusingEndsTheFlow() {
        driver.logIn("10003")
        driver.openPending("【刘洋】")
        driver.showAudit()
        driver.click("审批")
        driver.click("不通过")
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "审批已拒绝" && driver.current !is LeaveManageDetailsActivity }
        assertEquals("2", server.rows("flows").first().s("STATE"))
    }

    @Test
    fun theApplicantCancelsTheLeaveAndTheFirstApproverArchivesIt() {
        // 刘洋's leave has passed its three approvals and waits for him to come back.
        server.edit("flows") { flows ->
            val steps = flows[0].getAsJsonArray("steps")
            steps[0].asJsonObject.put("STATE", 1).put("END", "2025-06-06 10:00:00").put("COMMENT", "同意")
            for ((node, uid) in listOf("审批2" to 1, "审批3" to 2, "销假" to 4)) {
                val done = node != "销假"
                steps.add(JsonObject().put("N_A", 110 + uid).put("NODE", node).put("uid", uid).put("STATE", if (done) 1 else 0)
                    .put("SEND", "2025-06-07 10:00:00").put("END", "2025-06-07 11:00:00".takeIf { done }).put("COMMENT", "同意".takeIf { done }))
            }
        }
        driver.logIn("10004")
        driver.openPending("【刘洋】")
        driver.lastNode("销假")
        assertNotEquals("", server.rows("leaves").first().s("D_C"))

        driver.switchUser("10003")
        driver.openPending("【刘洋】")
        driver.lastNode("归档")
        val flow = server.rows("flows").first()
        assertEquals("1", flow.s("STATE"))
        assertEquals(listOf("3"), flow.rows("steps").filter { it.s("NODE") == "归档" }.map { it.s("uid") })
    }

    @Test
    fun workingDaysLeaveOutWeekends() {
        driver.logIn("10005")
        driver.openLeaveForm()
        driver.dates(friday, friday.plusDays(3), "2")
        assertTrue(driver.view<View>("root_insert_leave_apply_day_number").isShown)
        driver.dates(friday.plusDays(1), friday.plusDays(2), "0")
        assertFalse(driver.view<View>("root_insert_leave_apply_day_number").isShown)
    }

    @Test
    fun annualLeaveBeyondTheCapForTheYearsOfWorkIsRefused() {
        // 陈静 has worked twelve years: ten to nineteen allow ten days.
        server.edit("users") { it[4].put("U_D_F", "${LocalDate.now().year - 12}-07-01") }
        driver.logIn("10005")
        driver.openLeaveForm()
        driver.category("带薪年休假")
        val monday = friday.plusDays(3)
        driver.dates(monday, monday.plusDays(14), "11")
        driver.assertShows("请假时间超过十天")
        driver.click("确定")
        driver.later()
        driver.tap("root_insert_leave_end_date")
        driver.pickDate(monday.plusDays(11))
        driver.waitFor { driver.view<TextView>("tv_insert_leave_apply_day_number_value").text.toString() == "10" }
        assertEquals(null, driver.findText("请假时间超过十天"))

        // One year of work already allows five days.
        server.edit("users") { it[4].put("U_D_F", "${LocalDate.now().year - 1}-07-01") }
        driver.backToMain()
        driver.openLeaveForm()
        driver.category("带薪年休假")
        driver.dates(monday, monday.plusDays(7), "6")
        driver.assertShows("请假时间超过五天")
    }

    @Test
    fun theLeaveTemplateDecidesTheApprovalLevelsAndWhoMayApprove() {
        // Template 3: three levels, the third must be chosen.
        driver.logIn("10004")
        driver.openLeaveForm()
        driver.assertShows("操作服务人员请(销)假审批单")
        driver.assertShows("单位领导审批意见")
        driver.personalLeave(friday, "张伟")
        driver.submit()
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast())

        // Template 4: the remark is fixed, and the later levels come from fixed units and roles.
        driver.switchUser("10002")
        driver.openLeaveForm()
        driver.assertShows("领导人员因私请假外出审批表")
        driver.assertShows("1. 登记备案号由人事科（党委组织部）填写。")
        assertFalse(driver.view<TextView>("edit_insert_leave_remark").isFocusable)
        driver.later()
        driver.tap("tv_insert_leave_opinion_level_2_name_value")
        driver.waitFor { driver.current is ChooseAuditPersonnelActivity && driver.people() == listOf("张伟") }
        driver.assertShows("人事科（党委组织部）")
        driver.assertShows("单位(部门)正职领导")
    }
}

/** Closes the screens above the main one. */
private fun AppDriver.backToMain() {
    while (current !is MainActivity) {
        current.finish()
        settle()
    }
}

private fun AppDriver.switchUser(erp: String) {
    backToMain()
    var tab: View? = findText("我的", view("bottom_navigation_main"))
    while (tab?.isClickable == false) tab = tab.parent as? View
    tab!!.performClick()
    click("退出登录")
    click("退出")
    signIn(erp)
}

/** Lets the click throttles pass: FastClickUtil counts wall-clock time, QMUI's onClick the looper's. */
private fun AppDriver.later() = pass(1)

/** 首页 -> 请假管理 (the grid's second page) -> 新增请假, once the applicant is shown. */
private fun AppDriver.openLeaveForm() {
    view<RecyclerView>("rv_home_top_content").scrollToPosition(1)
    settle()
    click("请假管理")
    waitFor { findText("新增请假") != null }
    click("新增请假")
    waitFor { current is InsertLeaveActivity && view<TextView>("tv_insert_leave_apply_name_value").text.isNotEmpty() }
}

private fun AppDriver.submit() {
    later()
    click("发起流程")
}

/** A one-day 事假 on [day] to 四川绵阳, with 王芳 as the first approver and [second] as the next. */
private fun AppDriver.personalLeave(day: LocalDate, second: String) {
    category("事假")
    type("edit_insert_leave_apply_reason", "家中有事")
    type("edit_insert_leave_where_go", "四川绵阳")
    dates(day, day, "1")
    chooseApprover(1, "王芳")
    chooseApprover(2, second)
}

private fun AppDriver.category(name: String) {
    later()
    tap("root_insert_leave_category")
    waitFor { findText("请选择请假类型") != null }
    pick(name)
}

/** Picks both dates and waits for the working-day count. */
private fun AppDriver.dates(start: LocalDate, end: LocalDate, days: String) {
    later()
    tap("root_insert_leave_start_date")
    pickDate(start)
    later()
    tap("root_insert_leave_end_date")
    pickDate(end)
    waitFor { view<TextView>("tv_insert_leave_apply_day_number_value").text.toString() == days }
}

private fun AppDriver.pickDate(d: LocalDate) = pick("${d.year}年", "${d.monthValue}月", "${d.dayOfMonth}日")

private fun wheels(v: View): List<WheelView> =
    if (v is WheelView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { wheels(g.getChildAt(it)) } } ?: emptyList()

/** Turns the picker's wheels, top field first, to [items] as a finger would, then confirms. */
private fun AppDriver.pick(vararg items: String) {
    val all = wheels(topRoot())
    items.forEachIndexed { i, item ->
        val wheel = all[i]
        val to = wheel.displayedValues.indexOfFirst { it.trim() == item }
        check(to >= 0) { "$item not in ${wheel.displayedValues.toList()}" }
        val from = wheel.value
        wheel.value = to
        Shadow.extract<ShadowNumberPicker>(wheel).onValueChangeListener?.onValueChange(wheel, from, to)
    }
    click("确定")
}

private fun AppDriver.people() =
    (view<RecyclerView>("rv_choose_audit_personnel").adapter as ChooseAuditPersonnelAdapter).data.map { it.REALNAME }

/** Picks a unit below the company in the chooser's unit dialog ("" for none); its confirm is throttled like the form's taps. */
private fun AppDriver.unit(name: String) {
    tap("root_choose_audit_personnel_filter_content_unit")
    later()
    pick("演示油气矿", name)
}

/** Scrolls the chooser's list to [name]'s row and taps it. */
private fun AppDriver.tapPerson(name: String) {
    view<RecyclerView>("rv_choose_audit_personnel").scrollToPosition(people().indexOf(name))
    settle()
    click("姓名：$name")
}

private fun AppDriver.search(key: String) {
    type("et_choose_audit_personnel_filter_content_key", key)
    view<TextView>("et_choose_audit_personnel_filter_content_key").onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    settle()
}

/** Runs [action] on the screen opened for a result and hands its result back to [caller], as the system does. */
private fun AppDriver.returnFrom(caller: android.app.Activity, action: AppDriver.() -> Unit) {
    val opened = current
    action()
    shadowOf(caller).receiveResult(opened.intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
    settle()
}

/** Opens approver [level]'s chooser, finds [name] by keyword and confirms them. */
private fun AppDriver.chooseApprover(level: Int, name: String) {
    val form = current
    later()
    tap("tv_insert_leave_opinion_level_${level}_name_value")
    waitFor { current is ChooseAuditPersonnelActivity && people().isNotEmpty() }
    search(name)
    waitFor { people() == listOf(name) }
    returnFrom(form) {
        tapPerson(name)
        click("确定")
    }
}

/**
 * Attaches a small PNG the way PictureSelector hands a picked image back: the permission
 * explanation is accepted, the selector opens, and its result listener gets the file after the
 * compress engine has run on it; then the selector closes.
 */
private fun AppDriver.attachImage() {
    val form = current
    view<RecyclerView>("rv_insert_leave_enclosure").findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    settle()
    click("同意")
    check(current is PictureSelectorSupporterActivity) { "selector not open: $started" }
    val file = File(form.cacheDir, "picked.png").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
    val config = SelectorProviders.getInstance().selectorConfig
    val media = LocalMedia.generateLocalMedia(file.path, "image/png")
    config.compressFileEngine.onStartCompress(form, arrayListOf(Uri.fromFile(file))) { _, out ->
        media.compressPath = out
        media.isCompressed = out != null
    }
    config.onResultCallListener.onResult(arrayListOf(media))
    current.finish()
    settle()
}

/** 首页 -> 我的待办 -> the row showing [flow], once its leave has loaded. */
private fun AppDriver.openPending(flow: String) {
    click("我的待办")
    waitFor { findText(flow) != null }
    click(flow)
    waitFor { current is LeaveManageDetailsActivity && findText("请假事由") != null }
}

/** Scrolls the leave details to the approval rows and waits for the current node's controls. */
private fun AppDriver.showAudit() {
    view<RecyclerView>("rv_leave_manage_details").scrollToPosition(2)
    waitFor { findText("审批") != null }
}

/** Passes the 销假 or 归档 node with the footer button. */
private fun AppDriver.lastNode(node: String) {
    val list = view<RecyclerView>("rv_leave_manage_details")
    waitFor {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        findText(node) != null
    }
    click(node)
    assertShows("是否确定${node}通过？")
    click("通过")
    waitFor { ShadowToast.getTextOfLatestToast() == "审批已通过" && current !is LeaveManageDetailsActivity }
}
