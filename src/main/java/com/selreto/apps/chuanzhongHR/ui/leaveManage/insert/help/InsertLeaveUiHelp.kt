/*
 * Builds and runs the leave-application form for InsertLeaveActivity: it fills the labels, hints
 * and skin colours of the activity's views, shows the applicant's profile and works out the leave
 * day count from two picked dates. The leave template read from the cached login user decides the
 * form title, the flow key and which approval levels and labels appear. The category list and the
 * user profile are pushed in from outside. They are later read back by the annual-leave limit
 * check and the attachment rule, which find the category by the text shown on screen. Picking a
 * date writes it to its view, recounts weekdays through RxThreadUtils and then runs the caller's
 * callback.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.help

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.apps.chuanzhongHR.mvp.SystemSetTypeBean
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.InsertLeaveActivity
import com.selreto.common.setupDefaultToEndYear
import com.selreto.common.themeUpdateBgQMUIDrawableCode
import com.selreto.common.utils.RxThreadUtils
import com.selreto.common.view.AbelEditText

/**
 * Holds no view references; every method looks views up through activity.findViewById each time.
 * Methods must therefore run after the activity's layout is set, and a missing view is skipped by
 * the safe calls rather than failing.
 */
class InsertLeaveUiHelp(private val activity: InsertLeaveActivity) {

    private val _rxThreadUtils by lazy {
        RxThreadUtils()
    }

    private val _loginCacheHelp by lazy {
        LoginCacheHelp()
    }

    /**
     * Read lazily on first access and then kept, so later changes to the login cache are not seen
     * by this instance. It is null when no login result is cached, which makes getNE return an
     * empty string.
     */
    val mLoginCacheUser: LoginResultBean.User? by lazy {
        _loginCacheHelp.getLoginResult()?.user
    }

    /**
     * The same list instance is kept for the helper's lifetime; updateApplyLeaveCategoryDataList
     * empties and refills it, so category lookups only find anything after it has been filled.
     */
    val mApplyLeaveCategoryDataList: MutableList<SystemSetTypeBean> = ArrayList()

    /**
     * Set by updateApplyInfo; its WORKAGE feeds the annual-leave check.
     */
    var mUserInfoBean: UserInfoBean? = null

    fun updateApplyLeaveCategoryDataList(list: List<SystemSetTypeBean>) {
        mApplyLeaveCategoryDataList.clear()
        mApplyLeaveCategoryDataList.addAll(list)
    }

    /**
     * Template code as a string; the when branches in this class react to "1", "3" and "4", and
     * anything else, including a missing user or template, falls to their empty branches.
     */
    fun getNE() = mLoginCacheUser?.leaveTemplate?.toString() ?: ""

    /**
     * Templates "3" and "4" share one flow key; any other template gives an empty key.
     */
    fun getFlowKey(): String {
        return when (getNE()) {
            "1" -> {
                "SALARY_LEAVE"
            }
            "3" -> {
                "SALARY_LEAVE_THREE"
            }
            "4" -> {
                "SALARY_LEAVE_THREE"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Must run once the layout exists. It ends with setupOpinionLevelDefault, which for template
     * "4" overwrites the remark field prepared above, so that call has to stay after the remark
     * setup.
     */
    fun setupDefault() {
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_top_tip)?.text = getTopTipStr()

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_name)?.text = "申请人姓名"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_work_date)?.text = "参加工作时间"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_work_unit)?.text = "工作单位及职务"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_phone)?.text = "联系电话"

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_category)?.text = "请假类别"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_category_value)?.apply {
            hint = "请选择"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_reason)?.text = "请假事由"
        activity.findViewById<AbelEditText>(R.id.edit_insert_leave_apply_reason)?.apply {
            hint = "请输入"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_enclosure_label)?.text = "附件"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_where_go)?.text = "去向"
        activity.findViewById<AbelEditText>(R.id.edit_insert_leave_where_go)?.apply {
            hint = "请输入"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_start_date)?.text = "开始时间"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_start_date_value)?.apply {
            hint = "请选择"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_end_date)?.text = "结束时间"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_end_date_value)?.apply {
            hint = "请选择"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_day_number)?.text = "请假天数"

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_remark)?.text = "备注"
        activity.findViewById<AbelEditText>(R.id.edit_insert_leave_remark)?.apply {
            hint = "请输入"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }

        activity.findViewById<QMUIRoundButton>(R.id.btn_insert_leave_submit)?.apply {
            text = "发起流程"
            themeUpdateBgQMUIDrawableCode(
                SkinManagerUtil.getInstance().getCurrentSkin(),
                resources.getDimension(R.dimen.dp_5),
                false
            )
            skin {
                textColor(R.attr.app_skin_text_white_color)
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_bottom_tip)?.text =
            "说明：离开工作单位1个工作日及以上，带薪假、探亲假、婚丧假等填写此内容"

        setupOpinionLevelDefault()
    }

    /**
     * A null bean is still stored, clearing mUserInfoBean, but the values already shown stay as
     * they were. The work-unit line joins LEVEL2 and RNAME with a space, so a missing part leaves
     * a stray leading or trailing space.
     */
    fun updateApplyInfo(bean: UserInfoBean?) {
        mUserInfoBean = bean
        if (bean != null) {
            activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_name_value)?.text =
                bean.C_C ?: ""
            activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_work_date_value)?.text =
                bean.U_D_F ?: ""
            activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_work_unit_value)?.text =
                "${bean.LEVEL2 ?: ""} ${bean.RNAME ?: ""}"
            activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_phone_value)?.text =
                bean.C_D ?: ""
        }
    }

    // 检测带薪年假的“请假时间”和“工龄”
    fun isApplyAnnualLeave(): String {
        // Stays empty unless the category is id 2 and a limit is broken. Example: WORKAGE 12 with
        // 11 days gives the ten-day message and turns the day count red; 10 days passes.
        var text = ""
        if (getApplyLeaveCategoryTypeBean()?.id == 2) {
            // 年假
            val view =
                activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_day_number_value)

            // The day text is written by updateApplyDayNumber and may read "-1" or "0"; empty text
            // parses as 0, and any non-numeric text would make parseInt throw.
            val day = (view?.text?.toString()?.trim() ?: "").run {
                Integer.parseInt(if (isEmpty()) "0" else this)
            }

            // Missing user info counts as -1, which gives the cannot-take message.
            val workAge = mUserInfoBean?.WORKAGE ?: -1

            // Caps by work age: 1–9 years allows 5 days, 10–19 allows 10, and 20 or more allows
            // 15. An empty result means the request passes.
            text = if (workAge < 1) {
                "无法休‘带薪年假’"
            } else if (workAge in 1..9 && day > 5) {
                "请假时间超过五天"
            } else if (workAge in 10..19 && day > 10) {
                "请假时间超过十天"
            } else if (workAge >= 20 && day > 15) {
                "请假时间超过十五天"
            } else {
                ""
            }

            // Recoloured on every check, so a count that later passes returns to the normal text
            // colour.
            view?.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    if (text.isEmpty()) {
                        R.color.color_text_2_default
                    } else {
                        R.color.color_theme_red
                    }
                )
            )
        }
        return text
    }

    fun isMustUploadEnclosure(): Boolean {
        // With no matching category the id is -1, so no attachment is required.
        val id = getApplyLeaveCategoryTypeBean()?.id ?: -1
        return when (id) {
            4, 5 -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Matches by the name currently shown in the category view and returns the first entry with
     * that name. It returns null when the list is empty or nothing matches, for instance while
     * only the hint is shown.
     */
    fun getApplyLeaveCategoryTypeBean(): SystemSetTypeBean? {
        val name = getApplyLeaveCategoryStr()
        mApplyLeaveCategoryDataList.forEach {
            if (name == it.name) {
                return it
            }
        }
        return null
    }

    fun getApplyLeaveCategoryStr(): String {
        val view = activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_category_value)

        return view?.text?.toString()?.trim() ?: ""
    }

    fun updateApplyLeaveCategoryStr(str: String) {
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_category_value)?.text =
            str
    }

    /**
     * rootView hosts the picker through setDecorView; isStart picks both the title and which date
     * field receives the value.
     */
    fun showChooseDatePickerView(
        rootView: RelativeLayout,
        isStart: Boolean = true,
        callback: () -> Unit
    ) {
        val title = if (isStart) "请选择开始时间" else "请选择结束时间"
        // Only year, month and day are picked, so the stored string carries no time. Each pick
        // recomputes the day count through updateStartDate or updateEndDate, and callback runs
        // once the new count is shown.
        TimePickerBuilder(rootView.context) { date, v ->
            val dateStr = TimeUtils.millis2String(date.time, DATE_FORMAT)

            if (isStart) {
                updateStartDate(dateStr, callback)
            } else {
                updateEndDate(dateStr, callback)
            }
        }.setupDefaultToEndYear(2)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setDecorView(rootView)
            .build()
            .apply {
                setTitleText(title)
            }.show(true)
    }

    /**
     * Covers the three text inputs of the form: reason, destination and remark.
     */
    fun hideKeyboard() {
        QMUIKeyboardHelper.hideKeyboard(activity.findViewById(R.id.edit_insert_leave_apply_reason))
        QMUIKeyboardHelper.hideKeyboard(activity.findViewById(R.id.edit_insert_leave_where_go))
        QMUIKeyboardHelper.hideKeyboard(activity.findViewById(R.id.edit_insert_leave_remark))
    }

    /**
     * Unknown templates leave the top tip empty.
     */
    private fun getTopTipStr() = when (getNE()) {
        "1" -> {
            "一般管理和专业技术人员请(销)假审批单"
        }
        "3" -> {
            "操作服务人员请(销)假审批单"
        }
        "4" -> {
            "领导人员因私请假外出审批表"
        }
        else -> {
            ""
        }
    }

    /**
     * Both date setters write first and recount second, so the count always reads the newest pair
     * from the views.
     */
    private fun updateStartDate(str: String, callback: () -> Unit) {
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_start_date_value)?.text = str
        updateApplyDayNumber(callback)
    }

    private fun updateEndDate(str: String, callback: () -> Unit) {
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_end_date_value)?.text = str
        updateApplyDayNumber(callback)
    }

    /**
     * Reads both dates back from the views rather than taking them as arguments, so it works
     * whichever side changed. A count of 0 or -1 hides the day-count row but still writes the
     * number, which isApplyAnnualLeave later parses. The count reaches the view only inside the
     * callback, so code reading the day count must run from callback.
     */
    private fun updateApplyDayNumber(callback: () -> Unit) {
        val start =
            activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_start_date_value)
        val startStr = (start?.text?.toString()?.trim() ?: "")

        val end =
            activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_end_date_value)
        val endStr = (end?.text?.toString()?.trim() ?: "")

        calculationApplyDayNumber(startStr, endStr) {
            activity.findViewById<View>(R.id.root_insert_leave_apply_day_number)?.apply {
                visibility = if (it > 0) View.VISIBLE else View.GONE
            }

            activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_day_number_value)?.text =
                "$it"
            callback()
        }
    }

    // 统计开始与结束日期之间（含首尾）的工作日数，周六、周日不计；任一日期为空时返回 -1
    private fun calculationApplyDayNumber(
        startDate: String,
        endDate: String,
        callback: (Int) -> Unit
    ) {
        // The count is computed in the subscribe block and passed to nextListener; completion
        // needs no action.
        _rxThreadUtils.toNewThread(subscribeListener = {
            if (startDate.isEmpty() || endDate.isEmpty()) {
                -1L
            } else {
                val startLong = TimeUtils.string2Millis(startDate, DATE_FORMAT)
                val endLong = TimeUtils.string2Millis(endDate, DATE_FORMAT)
                // Whole days from start to end; both strings carry no time, so both parse to the
                // start of their day and the span is a plain day difference.
                val days = TimeUtils.getTimeSpan(endLong, startLong, TimeConstants.DAY)
                if (days > 0) {
                    var totalDays = 0L
                    // Inclusive loop over days + 1 dates. Example: a Friday start and the
                    // following Monday end give days = 3; Friday and Monday count and the weekend
                    // does not, so the result is 2.
                    for (i in 0..days) {
                        val millis = startLong + i * TimeConstants.DAY
                        val week = TimeUtils.getChineseWeek(millis)
                        LogUtils.d(week)
                        // Weekends are recognised by the Chinese weekday names returned from
                        // getChineseWeek, so the check relies on those exact strings.
                        if (week != "周六" && week != "周日") {
                            totalDays++
                        }
                    }

                    totalDays
                } else {
                    // Reached when days is 0 or negative: only the start date is counted, giving 1
                    // for a weekday and 0 for a weekend, whatever the end date is.
                    var totalDays = 1L
                    val week = TimeUtils.getChineseWeek(startLong)
                    LogUtils.d(week)
                    if (week == "周六" || week == "周日") {
                        totalDays -= 1
                    }

                    return@toNewThread totalDays
                }
            }
        }, nextListener = {
            callback.invoke(it.toInt())
        }, completeListener = {
        })
    }

    /**
     * Template "1" shows two approval levels; "3" and "4" show three, each with its own labels.
     */
    private fun setupOpinionLevelDefault() {
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_1_name_label)?.text =
            "审批人"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_1_name_value)?.apply {
            hint = "请选择审批人"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_1_agree_date)?.text =
            "年  月  日"

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_2_name_label)?.text =
            "审批人"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_2_name_value)?.apply {
            hint = "请选择审批人"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_2_agree_date)?.text =
            "年  月  日"

        // 三级审批的也要显示
        activity.findViewById<View>(R.id.root_insert_leave_opinion_level_3)?.apply {
            // The third block is hidden for every template except "3" and "4".
            visibility = when (getNE()) {
                "3", "4" -> View.VISIBLE
                else -> View.GONE
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_3_name_label)?.text =
            "审批人"
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_3_name_value)?.apply {
            hint = "请选择审批人"
            skin {
                textColor(R.attr.app_skin_theme_color)
                hintColor(R.attr.app_skin_theme_color)
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_3_agree_date)?.text =
            "年  月  日"

        // Template "1" gets an empty third label, and its third block is hidden above; unknown
        // templates get empty labels everywhere.
        val (label1, label2, label3) = when (getNE()) {
            "1" -> Triple("所在单位意见", "单位领导意见", "")
            "3" -> Triple("所在机构（办公室、班组、井站）意见", "单位劳资员意见", "单位领导审批意见")
            "4" -> {
                // Template "4" also turns the remark field into fixed, left-aligned text with a
                // non-input background and isEditor set to false, replacing the hint set in
                // setupDefault.
                activity.findViewById<AbelEditText>(R.id.edit_insert_leave_remark)?.apply {
                    gravity = Gravity.START
                    setBackgroundResource(R.drawable.bg_leave_manage_not_input)

                    isEditor = false
                    setText(
                        "1. 登记备案号由人事科（党委组织部）填写。\n2. 电话：123456"
                    )
                }
                Triple("单位意见", "人事科（党委组织部）", "领导审批意见")
            }
            else -> {
                Triple("", "", "")
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_1_label)?.text =
            label1
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_2_label)?.text =
            label2
        // 三级审批的也要显示
        activity.findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_3_label)?.text =
            label3
    }

    companion object {
        /**
         * Used both to format picked dates and to parse them back for counting, so both sides
         * always share this pattern.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd"

        const val photo_span_count = 3
        const val photo_max_select_num = 3
    }

}
