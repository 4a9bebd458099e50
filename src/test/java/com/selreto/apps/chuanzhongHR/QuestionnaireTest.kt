package com.selreto.apps.chuanzhongHR

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.apps.chuanzhongHR.ui.survey.QuestionnaireSurveyActivity
import com.selreto.apps.chuanzhongHR.ui.waitHandle.WaitHandleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** J19: the questionnaire opened from its notice in 我的待办. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {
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
    fun everyItemMustBeAnsweredThenTheAnswersAreStoredAndTheNoticeLeaves() {
        val list = openSurvey()
        driver.choose("对井站办公条件是否满意", "满意")
        driver.choose("对劳保用品发放是否满意", "一般")
        driver.submit()
        assertEquals("对工资发放及时性是否满意,未选择", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.current is QuestionnaireSurveyActivity)

        driver.choose("对工资发放及时性是否满意", "不满意")
        driver.submit()
        driver.waitFor { driver.current === list }
        assertEquals("已提交问卷调查", ShadowToast.getTextOfLatestToast())
        assertEquals("[1111, 1122, 1212]", storedAnswers())

        // Back on the list, which the system starts again: the notice is gone, the flow stays.
        driver.controllerOf(list).restart().resume()
        driver.waitFor { driver.findText("2025年员工满意度问卷") == null && driver.findText("【刘洋】") != null }
    }

    @Test
    fun eachItemTakesOneAnswerTheLastOneTapped() {
        openSurvey()
        driver.choose("对井站办公条件是否满意", "满意")
        driver.choose("对井站办公条件是否满意", "不满意")
        assertEquals(listOf(false, false, true), driver.ticks("对井站办公条件是否满意"))
        driver.choose("对劳保用品发放是否满意", "满意")
        driver.choose("对工资发放及时性是否满意", "满意")
        driver.submit()
        driver.waitFor { driver.current is WaitHandleActivity }
        assertEquals("[1113, 1121, 1211]", storedAnswers())
    }

    /** 王芳 opens her questionnaire from 我的待办; gives the list, which the survey now covers. */
    private fun openSurvey(): WaitHandleActivity {
        driver.logIn("10003")
        driver.click("我的待办")
        driver.waitFor { driver.findText("2025年员工满意度问卷") != null }
        val list = driver.current as WaitHandleActivity
        driver.click("2025年员工满意度问卷")
        driver.controllerOf(list).pause().stop()
        driver.waitFor { driver.findText("对井站办公条件是否满意") != null }
        driver.assertShows("每项单选，请根据实际情况作答")
        assertNull(driver.findText("未选择"))
        return list
    }

    /** The driver's control of [activity], for the system's part when a screen covers it and when it comes back. */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.controllerOf(activity: Activity) =
        (field(AppDriver::class.java, "controllers").get(this) as List<ActivityController<*>>).first { it.get() === activity }

    /** The answer ids stored for 王芳's questionnaire record. */
    private fun storedAnswers() = server.rows("examPersons").first { it.get("N_A").asInt == 501 }
        .getAsJsonArray("answers")?.map { it.asJsonObject.get("C_A").asInt }.toString()

    /** Scrolls the survey until [text] shows, as a user would. */
    private fun AppDriver.scrollTo(text: String): View {
        val list = view<RecyclerView>("rv_questionnaire_survey")
        while (findText(text) == null && list.canScrollVertically(1)) {
            list.scrollBy(0, list.height / 2)
            settle()
        }
        return findText(text) ?: error("no \"$text\" on the survey")
    }

    /** The answer rows of one item. */
    private fun AppDriver.answers(item: String): List<View> {
        val answers = (scrollTo(item).parent as View).findViewById<RecyclerView>(R.id.rv_list_item_questionnaire_survey_child)
        return (0 until answers.childCount).map { answers.getChildAt(it) }
    }

    private fun AppDriver.choose(item: String, answer: String) {
        answers(item).first { it.findViewById<TextView>(R.id.tv_list_item_questionnaire_survey_child_check).text == answer }.performClick()
        settle()
    }

    /** Which answers of [item] show the tick. */
    private fun AppDriver.ticks(item: String) = answers(item).map {
        val check = it.findViewById<ImageView>(R.id.iv_list_item_questionnaire_survey_child_check)
        shadowOf(check.drawable).createdFromResId == R.mipmap.iv_login_check_select
    }

    private fun AppDriver.submit() {
        scrollTo("提交")
        click("提交")
    }
}
