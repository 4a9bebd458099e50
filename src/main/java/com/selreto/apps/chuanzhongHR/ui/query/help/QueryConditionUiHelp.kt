/*
 * Builds and interprets the condition form for several HR query screens, chosen by an integer type
 * from QueryConditionParameter. For a type, getQueryConditionDataList produces the rows that
 * QueryConditionAdapter shows: input rows and choose rows, each with an icon and a label. The
 * picker helpers and the updateChooseUnitInfo methods pass user choices back to the caller or into
 * the adapter by label. On search, isJumpQueryResult checks the rows and returns an error text or
 * an empty string, and getQueryResultExtras then turns the same rows into a typed
 * QueryResultExtras. Rows are matched by their Chinese label, or for salary and monthly examine by
 * position, so the builders and readers must agree on labels and order.
 */
package com.selreto.apps.chuanzhongHR.ui.query.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.InventoryListBean
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.apps.chuanzhongHR.ui.query.adapter.QueryConditionAdapter
import com.selreto.apps.chuanzhongHR.ui.query.adapter.QueryConditionBean
import com.selreto.apps.chuanzhongHR.ui.query.extras.QueryResultExtras
import com.selreto.common.setupDefault
import com.selreto.common.themeUpdateBgQMUIDrawableCode

/**
 * Holds no state apart from the nullable context, so every call works on its own. The context is
 * used for inflation, dimensions, colours and the talent-pool picker; the other pickers take their
 * context from the rootView passed in.
 */
class QueryConditionUiHelp(private val context: Context?) {


    fun createFooterView(
        type: Int,
        clickSearchListener: ((View) -> Unit),
        clickResetListener: ((View) -> Unit),
        clickInsertLeaveListener: ((View) -> Unit)
    ): View {
        val resource = context?.resources

        //圆角半径
        val radius = resource?.getDimension(R.dimen.dp_5) ?: 0f

        // Inflating with a null parent and attachToRoot false returns a detached footer that the
        // caller must add itself; the root's layout params only take effect once it is added to a
        // parent.
        val view = LayoutInflater.from(context).inflate(R.layout.view_query_condition_footer, null, false)
        //搜索按钮
        view.findViewById<QMUIRoundButton>(
            R.id.btn_view_query_condition_footer_search
        )?.apply {
            setText("搜索")
            // All three buttons are styled the same way: a background built from the skin current
            // at creation time with the radius above, and white text through the skin attribute.
            themeUpdateBgQMUIDrawableCode(SkinManagerUtil.getInstance().getCurrentSkin(), radius, false)
            skin {
                textColor(R.attr.app_skin_text_white_color)
            }
            // The callback receives the button itself, not the footer view.
            setOnClickListener { clickSearchListener(this) }
        }
        //重置
        view.findViewById<QMUIRoundButton>(
            R.id.btn_view_query_condition_footer_reset
        )?.apply {
            setText("重置")
            // Reset is shown only for the attendance type; GONE removes it from the layout for
            // every other type, so it takes no space.
            visibility = if (type == QueryConditionParameter.type_attendance) View.VISIBLE else View.GONE
            themeUpdateBgQMUIDrawableCode(SkinManagerUtil.getInstance().getCurrentSkin(), radius, false)
            skin {
                textColor(R.attr.app_skin_text_white_color)
            }
            setOnClickListener { clickResetListener(this) }
        }
        //新增请假按钮
        view.findViewById<QMUIRoundButton>(
            R.id.btn_view_query_condition_footer_insert_leave
        )?.apply {
            // Only the leave-management type shows the add-leave button. The search button above
            // has no visibility rule, so it is visible for every type.
            visibility = if (type == QueryConditionParameter.type_leave_manage) View.VISIBLE else View.GONE
            text = "新增请假"
            themeUpdateBgQMUIDrawableCode(SkinManagerUtil.getInstance().getCurrentSkin(), radius, false)
            skin {
                textColor(R.attr.app_skin_text_white_color)
            }
            setOnClickListener { clickInsertLeaveListener(this) }
        }
        return view
    }

    /**
     * 查询条件数据
     */
    fun getQueryConditionDataList(type: Int): List<QueryConditionBean> {
        // Each call builds a fresh list, so the caller can change it freely; an unknown type
        // returns an empty list.
        val list = ArrayList<QueryConditionBean>()
        when (type) {
            QueryConditionParameter.type_personnel -> { list.addAll(getPersonnelQuery()) }//人员信息查询
            QueryConditionParameter.type_salary -> { list.addAll(getSalaryQuery()) }//工资
            QueryConditionParameter.type_revenue_account -> { list.addAll(getRevenueAccountQuery()) }//收入账
            QueryConditionParameter.type_attendance -> { list.addAll(getAttendanceQuery()) }//员工考勤
            QueryConditionParameter.type_monthly_examine -> { list.addAll(getMonthlyExamineQuery()) }//月度考核
            QueryConditionParameter.type_talent_pool -> { list.addAll(getTalentPoolQuery()) }//人才库管理
            QueryConditionParameter.type_leave_manage -> { list.addAll(getLeaveManageQuery()) }//请假管理
            else -> {}
        }
        return list
    }

    /**
     * 是否允许跳到查询结果界面,如果不允许，会返回错误描述
     */
    fun isJumpQueryResult(type: Int, list: List<QueryConditionBean>): String {
        // An empty result means the jump is allowed; any other text is the message to show.
        // Personnel, attendance, talent pool, leave management and unknown types always return
        // empty.
        var message = ""
        when (type) {
            QueryConditionParameter.type_personnel -> { /*不用做判断，允许跳转页面*/ }//人员信息查询
            QueryConditionParameter.type_salary -> message = isJumpQueryResultSalary(list)//工资
            QueryConditionParameter.type_revenue_account -> message = isJumpQueryResultRevenueAccount(list)//收入账
            QueryConditionParameter.type_attendance -> { /*不用做判断，允许跳转页面*/ }//员工考勤
            QueryConditionParameter.type_monthly_examine -> message = isJumpQueryResultMonthlyExamineQueryValue(list)//月度考核
            QueryConditionParameter.type_talent_pool -> { /*不用做判断，允许跳转页面*/ }//人才库管理
            QueryConditionParameter.type_leave_manage -> { /*不用做判断，允许跳转页面*/ }//请假管理
            else -> {/*不用做判断，允许跳转页面*/}
        }
        return message
    }


    /**
     * The list is scanned once and keyed by LEV. If two beans share a level, the later one wins,
     * and levels outside 1 to 4 are ignored. All four labels are updated on every call, so a level
     * missing from the list sends null to its row.
     */
    fun updateChooseUnitInfoPersonnelQueryValue(adapter: QueryConditionAdapter, list: List<OrganizationalStructureBean>) {
        var bean1: OrganizationalStructureBean? = null
        var bean2: OrganizationalStructureBean? = null
        var bean3: OrganizationalStructureBean? = null
        var bean4: OrganizationalStructureBean? = null
        for (i in 0 until list.size) {
            val organizationalStructureBean = list[i]
            when(organizationalStructureBean.LEV){
                1 -> bean1 = organizationalStructureBean
                2 -> bean2 = organizationalStructureBean
                3 -> bean3 = organizationalStructureBean
                4 -> bean4 = organizationalStructureBean
            }
        }
        // The label strings must match the ones created in getPersonnelQuery, or the adapter finds
        // no row to update.
        adapter.updateLabelToItem("单位性质", chooseOrganizationalStructureBean = bean1)
        adapter.updateLabelToItem("单位名称", chooseOrganizationalStructureBean = bean2)
        adapter.updateLabelToItem("机构名称", chooseOrganizationalStructureBean = bean3)
        adapter.updateLabelToItem("班组名称", chooseOrganizationalStructureBean = bean4)
    }
    /**
     * Only levels 1 and 2 are kept, and both go to the single "单位信息" row. The first call always
     * runs with the level-1 bean, which may be null. The second call runs only when a level-2 bean
     * exists, so a level-2 choice is the last update that row receives.
     */
    fun updateChooseUnitInfoTalentPoolQueryValue(adapter: QueryConditionAdapter, list: List<OrganizationalStructureBean>) {
        var bean1: OrganizationalStructureBean? = null
        var bean2: OrganizationalStructureBean? = null
        for (i in 0 until list.size) {
            val organizationalStructureBean = list[i]
            when(organizationalStructureBean.LEV){
                1 -> bean1 = organizationalStructureBean
                2 -> bean2 = organizationalStructureBean
            }
        }
        adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = bean1)
        // Because this call comes after the level-1 update, swapping the two would let the level-1
        // bean be the final value.
        bean2?.let { adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = it) }
    }
    /**
     * Same two-level scan and update order as the talent-pool variant, used for the
     * revenue-account row.
     */
    fun updateChooseUnitInfoRevenueAccountQueryValue(adapter: QueryConditionAdapter, list: List<OrganizationalStructureBean>) {
        var bean1: OrganizationalStructureBean? = null
        var bean2: OrganizationalStructureBean? = null
        for (i in 0 until list.size) {
            val organizationalStructureBean = list[i]
            when(organizationalStructureBean.LEV){
                1 -> bean1 = organizationalStructureBean
                2 -> bean2 = organizationalStructureBean
            }
        }
        adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = bean1)
        bean2?.let { adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = it) }
    }
    /**
     * Same two-level pattern, used for the attendance "单位信息" row.
     */
    fun updateChooseUnitInfoAttendanceQueryValue(adapter: QueryConditionAdapter, list: List<OrganizationalStructureBean>) {
        var bean1: OrganizationalStructureBean? = null
        var bean2: OrganizationalStructureBean? = null
        for (i in 0 until list.size) {
            val organizationalStructureBean = list[i]
            when(organizationalStructureBean.LEV){
                1 -> bean1 = organizationalStructureBean
                2 -> bean2 = organizationalStructureBean
            }
        }
        adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = bean1)
        bean2?.let { adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = it) }
    }
    /**
     * Same two-level pattern, used for the monthly-examine "单位信息" row.
     */
    fun updateChooseUnitInfoMonthlyExamineQueryValue(adapter: QueryConditionAdapter, list: List<OrganizationalStructureBean>) {
        var bean1: OrganizationalStructureBean? = null
        var bean2: OrganizationalStructureBean? = null
        for (i in 0 until list.size) {
            val organizationalStructureBean = list[i]
            when(organizationalStructureBean.LEV){
                1 -> bean1 = organizationalStructureBean
                2 -> bean2 = organizationalStructureBean
            }
        }
        adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = bean1)
        bean2?.let { adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = it) }
    }
    /**
     * Same two-level pattern, used for the leave-management "单位信息" row.
     */
    fun updateChooseUnitInfoLeaveManageQueryValue(adapter: QueryConditionAdapter, list: List<OrganizationalStructureBean>) {
        var bean1: OrganizationalStructureBean? = null
        var bean2: OrganizationalStructureBean? = null
        for (i in 0 until list.size) {
            val organizationalStructureBean = list[i]
            when(organizationalStructureBean.LEV){
                1 -> bean1 = organizationalStructureBean
                2 -> bean2 = organizationalStructureBean
            }
        }
        adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = bean1)
        bean2?.let { adapter.updateLabelToItem("单位信息", chooseOrganizationalStructureBean = it) }
    }

    /**
     * 选择状态弹框
     */
    fun showStatusPickerView(rootView: RelativeLayout, listener: ((String) -> Unit)) {
        // The order of this list fixes the index mapping, so options1 = 0 gives "正常", which is
        // also the default the personnel status row starts with.
        val list = listOf("正常", "禁止登录", "离职")
        // This is a single-column picker, so only options1 is used; it indexes straight into the
        // list above.
        val builder = OptionsPickerBuilder(rootView.context) { options1, options2, options3, v -> listener(list[options1]) }
            .setupDefault()
            .setDecorView(rootView)
            .build<String>()
        builder.setTitleText("请选择状态")
        builder.setPicker(list)
        builder.show(true)
    }

    /**
     * 选择人才库类别
     */
    fun showTalentPoolPickerView(rootView: ViewGroup, titleName: String, myList: List<InventoryListBean>?, listener: ((String, String?) -> Unit)) {
        // Null names become "" rather than being dropped, so each picker index still lines up with
        // the same index in myList. A null myList gives an empty picker.
        val list = myList?.map { it.name ?: "" } ?: emptyList()
        val builder = OptionsPickerBuilder(context) { options1, options2, options3, v ->
            val name = list[options1]
            // The id comes from the same position in myList, so the name and id passed to the
            // listener always describe one entry; the id may be null.
            val id = myList?.get(options1)?.id
            listener(name, id)
        }.setupDefault()
            .setDecorView(rootView)
            .build<String>()
        builder.setTitleText(titleName)
        builder.setPicker(list)
        builder.show(true)
    }

    /**
     * 选择月份
     */
    fun showMonthPickerView(rootView: RelativeLayout, isChooseStartMonth: Boolean = true, listener: (String.() -> Unit)) {
        val title = if (isChooseStartMonth) "请选择开始月份" else "请选择结束月份"
        // The chosen date is formatted as "yyyy-MM", the same pattern the salary and
        // revenue-account checks parse with string2Millis.
        val builder = TimePickerBuilder(rootView.context) { date, v ->
            val dateStr = TimeUtils.millis2String(date.time, "yyyy-MM")
            // The listener is an extension lambda, so the formatted month arrives as its receiver
            // (this), not as a parameter.
            dateStr.listener()
        }.setupDefault()
            .setType(booleanArrayOf(true, true, false, false, false, false))//只显示年、月
            .setLabel("年", "月", "", "", "", "")
            .setDecorView(rootView)
            .build()
        // The title is the only thing that changes between picking a start month and an end month;
        // both return the same format.
        builder.setTitleText(title)
        builder.show(true)
    }

    /**
     * 选择年份
     */
    fun showYearPickerView(rootView: RelativeLayout, listener: (String.() -> Unit)) {
        // The chosen date is formatted as "yyyy"; the monthly-examine check only tests the year
        // row for being non-empty.
        val builder = TimePickerBuilder(rootView.context) { date, v ->
            val dateStr = TimeUtils.millis2String(date.time, "yyyy")
            dateStr.listener()
        }.setupDefault()
            .setType(booleanArrayOf(true, false, false, false, false, false))//只显示年
            .setLabel("年", "", "", "", "", "")
            .setDecorView(rootView)
            .build()
        builder.setTitleText("请选择年份")
        builder.show(true)
    }


    fun getQueryResultExtras(type : Int, list: List<QueryConditionBean>): QueryResultExtras {
        // For an unknown type, only the type is set and no bean field is assigned.
        val queryResultExtras = QueryResultExtras(type)
        when(type){
            QueryConditionParameter.type_personnel -> queryResultExtras.personnelQueryBean = getQueryResultExtrasPersonnelBean(list)
            QueryConditionParameter.type_salary -> queryResultExtras.salaryQueryBean = getQueryResultExtrasSalaryBean(list)
            QueryConditionParameter.type_revenue_account -> queryResultExtras.revenueAccountQueryBean = getQueryResultExtrasRevenueAccountBean(list)
            QueryConditionParameter.type_attendance -> queryResultExtras.attendanceQueryBean = getQueryResultExtrasAttendanceBean(list)
            QueryConditionParameter.type_monthly_examine -> queryResultExtras.monthlyExamineQueryBean = getQueryResultExtrasMonthlyExamineBean(list)
            QueryConditionParameter.type_talent_pool -> queryResultExtras.talentPoolBean = getQueryResultExtrasTalentPoolBean(list)
            QueryConditionParameter.type_leave_manage -> queryResultExtras.leaveManageQueryBean = getQueryResultExtrasLeaveManageBean(list)
        }
        return queryResultExtras
    }

    private fun getQueryResultExtrasTalentPoolBean(list: List<QueryConditionBean>): QueryResultExtras.TalentQueryBean{
        // Defaults of "" stand for conditions the user left out. remark is never assigned here, so
        // it always stays "".
        var unitInfo = ""
        var category = ""
        var name = ""
        var erp = ""
        var auditStatus = ""
        var remark = ""
        list.forEach {
            // Labels that do not match a case are ignored, and a repeated label overwrites the
            // earlier one. For the three rows backed by an OrganizationalStructureBean, Kotlin's
            // toString on a null receiver yields the text "null" rather than "".
            when (it.label) {
                //名字
                "姓名" -> name = it.value
                //erp号
                "ERP号" -> erp = it.value
                //审核状态
                "审核状态" -> auditStatus = it.chooseOrganizationalStructureBean?.DTYPE.toString()
                //入库类别
                "入库类别" -> category = it.chooseOrganizationalStructureBean?.DTYPE.toString()
                //单位信息
                "单位信息" -> unitInfo = it.chooseOrganizationalStructureBean?.N_A.toString()
            }
        }
        // These arguments are positional, so they must follow the constructor order: name, erp,
        // unitInfo, remark, category, auditStatus.
        return QueryResultExtras.TalentQueryBean(name,erp,unitInfo, remark, category, auditStatus)
    }
    /**
     * Text rows give their typed value, while the four unit rows give the chosen
     * OrganizationalStructureBean. Those beans stay null when nothing was picked.
     */
    private fun getQueryResultExtrasPersonnelBean(list: List<QueryConditionBean>): QueryResultExtras.PersonnelQueryBean {
        var name = ""
        var status = ""
        var erp = ""
        var unitNature: OrganizationalStructureBean? = null
        var unitName: OrganizationalStructureBean? = null
        var theOfficeName: OrganizationalStructureBean? = null
        var teamName: OrganizationalStructureBean? = null
        // This collects by label, so the order of rows in the list does not matter here; if a
        // label repeats, the last row wins.
        list.forEach {
            when (it.label) {
                //名称
                "姓名" -> {
                    name = it.value
                }
                //状态
                "状态" -> {
                    status = it.value
                }
                //erp号
                "ERP号" -> {
                    erp = it.value
                }
                //单位名称
                "单位名称" -> {
                    unitName = it.chooseOrganizationalStructureBean
                }
                //单位性质
                "单位性质" -> {
                    unitNature = it.chooseOrganizationalStructureBean
                }
                //机构名称
                "机构名称" -> {
                    theOfficeName = it.chooseOrganizationalStructureBean
                }
                //班组名称
                "班组名称" -> {
                    teamName = it.chooseOrganizationalStructureBean
                }
            }
        }
        // After the three named arguments, the four beans are passed by position. They must stay
        // in the order unitNature, unitName, theOfficeName, teamName.
        return QueryResultExtras.PersonnelQueryBean(name = name, erp = erp, status = status, unitNature, unitName, theOfficeName, teamName)
    }
    private fun getQueryResultExtrasSalaryBean(list: List<QueryConditionBean>): QueryResultExtras.SalaryQueryBean {
        // This reads by position, not by label, and relies on getSalaryQuery putting the start
        // month first and the end month last. An empty list gives "" for both months.
        val startMonth = list.firstOrNull()?.value ?: ""
        val endMonth = list.lastOrNull()?.value ?: ""
        return QueryResultExtras.SalaryQueryBean(startMonth, endMonth)
    }
    /**
     * The unit condition is passed on as the chosen bean itself (as level), not as its text value.
     */
    private fun getQueryResultExtrasRevenueAccountBean(list: List<QueryConditionBean>): QueryResultExtras.RevenueAccountQueryBean {
        var name = ""
        var erp = ""
        var unitInfo: OrganizationalStructureBean? = null
        var startMonth = ""
        var endMonth = ""
        list.forEach {
            when (it.label) {
                //名称
                "姓名" -> {
                    name = it.value
                }
                //erp号
                "ERP号" -> {
                    erp = it.value
                }
                //单位信息
                "单位信息" -> {
                    unitInfo = it.chooseOrganizationalStructureBean
                }
                //起始月份
                "筛选月份起" -> {
                    startMonth = it.value
                }
                //结束月份
                "筛选月份止" -> {
                    endMonth = it.value
                }
            }
        }
        return QueryResultExtras.RevenueAccountQueryBean(name = name, erp = erp, level = unitInfo, startMonth = startMonth, endMonth = endMonth)
    }
    /**
     * Month is the raw "yyyy-MM" text from the month picker; it is not checked here or in
     * isJumpQueryResult.
     */
    private fun getQueryResultExtrasAttendanceBean(list: List<QueryConditionBean>): QueryResultExtras.AttendanceQueryBean {
        var name = ""
        var erp = ""
        var unitInfo: OrganizationalStructureBean? = null
        var month = ""
        list.forEach {
            when (it.label) {
                //名称
                "姓名" -> {
                    name = it.value
                }
                //erp号
                "ERP号" -> {
                    erp = it.value
                }
                //单位信息
                "单位信息" -> {
                    unitInfo = it.chooseOrganizationalStructureBean
                }
                //月份
                "月份" -> {
                    month = it.value
                }
            }
        }
        return QueryResultExtras.AttendanceQueryBean(name = name, erp = erp, level = unitInfo, month = month)
    }
    /**
     * Year is the "yyyy" text from the year picker; isJumpQueryResult has already rejected an
     * empty year for this type.
     */
    private fun getQueryResultExtrasMonthlyExamineBean(list: List<QueryConditionBean>): QueryResultExtras.MonthlyExamineQueryBean {
        var name = ""
        var unitInfo: OrganizationalStructureBean? = null
        var year = ""
        list.forEach {
            when (it.label) {
                //名称
                "姓名" -> {
                    name = it.value
                }
                //单位信息
                "单位信息" -> {
                    unitInfo = it.chooseOrganizationalStructureBean
                }
                //年份
                "年份" -> {
                    year = it.value
                }
            }
        }
        return QueryResultExtras.MonthlyExamineQueryBean(name = name, level = unitInfo, year = year)
    }
    /**
     * Leave management passes its three conditions on unvalidated, and each one may be empty or
     * null.
     */
    private fun getQueryResultExtrasLeaveManageBean(list: List<QueryConditionBean>): QueryResultExtras.LeaveManageQueryBean {
        var name = ""
        var erp = ""
        var unitInfo: OrganizationalStructureBean? = null
        list.forEach {
            when (it.label) {
                //名称
                "姓名" -> {
                    name = it.value
                }
                //erp号
                "ERP号" -> {
                    erp = it.value
                }
                //单位信息
                "单位信息" -> {
                    unitInfo = it.chooseOrganizationalStructureBean
                }
            }
        }
        return QueryResultExtras.LeaveManageQueryBean(name = name, erp = erp, level = unitInfo)
    }



    /**
     * 在这里写查询条件的相关数据
     */
    private fun getPersonnelQuery(): List<QueryConditionBean> {
        // Row order: name, ERP, four unit rows added in the skin callback, then status with a
        // preset value.
        val list = ArrayList<QueryConditionBean>()
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_input,
                R.mipmap.iv_query_condition_name, "姓名")
        )
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_input,
                R.mipmap.iv_query_condition_erp, "ERP号"
            )
        )
        // The four organisation rows get the skin theme colour for both value text and hint. They
        // are added inside this callback, and context!! throws if the helper was built with a null
        // context.
        SkinManagerUtil.getInstance().getSkinThemeColor { resInt ->
            val color = ContextCompat.getColor(context!!, resInt)
            list.add(
                QueryConditionBean(
                    QueryConditionAdapter.type_choose,
                    R.mipmap.iv_query_condition_unit_nature,
                    "单位性质",
                    valueTextColor = color,
                    valueHintColor = color
                )
            )
            list.add(
                QueryConditionBean(
                    QueryConditionAdapter.type_choose,
                    R.mipmap.iv_query_condition_unit_info,
                    "单位名称",
                    valueTextColor = color,
                    valueHintColor = color
                )
            )
            list.add(
                QueryConditionBean(
                    QueryConditionAdapter.type_choose,
                    R.mipmap.iv_query_condition_the_office_name,
                    "机构名称",
                    valueTextColor = color,
                    valueHintColor = color
                )
            )
            list.add(
                QueryConditionBean(
                    QueryConditionAdapter.type_choose,
                    R.mipmap.iv_query_condition_team_name,
                    "班组名称",
                    valueTextColor = color,
                    valueHintColor = color
                )
            )
        }
        // Status starts as "正常", so without user action the personnel query is sent with that
        // status and not with an empty one.
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_status, "状态",
                "正常"
            )
        )
        return list
    }
    private fun getSalaryQuery(): List<QueryConditionBean> {
        val list = ArrayList<QueryConditionBean>()
        // Start month must stay first and end month last, because both
        // getQueryResultExtrasSalaryBean and isJumpQueryResultSalary read them by position.
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_salary_query, "筛选月份起"
            )
        )//选择起始月份
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_salary_query, "筛选月份止"
            )
        )//选择结束月份
        return list
    }
    private fun getRevenueAccountQuery(): List<QueryConditionBean> {
        val list = ArrayList<QueryConditionBean>()
        list.add(QueryConditionBean(QueryConditionAdapter.type_input, R.mipmap.iv_query_condition_name, "姓名"))
        list.add(QueryConditionBean(QueryConditionAdapter.type_input, R.mipmap.iv_query_condition_erp, "ERP号"))
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_unit_info,
                "单位信息"
            )
        )
        // Both month rows start at the current month. Because of this, the revenue-account check
        // enters its month branch unless the user clears both values.
        val curDate = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM")
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_salary_query, "筛选月份起", curDate
            )
        )//选择起始月份
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_salary_query,
                "筛选月份止",
                curDate
            )
        )//选择结束月份
        return list
    }
    private fun getAttendanceQuery(): List<QueryConditionBean> {
        val list = ArrayList<QueryConditionBean>()
        list.add(QueryConditionBean(QueryConditionAdapter.type_input, R.mipmap.iv_query_condition_name, "姓名"))
        list.add(QueryConditionBean(QueryConditionAdapter.type_input, R.mipmap.iv_query_condition_erp, "ERP号"))
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_unit_info,
                "单位信息"
            )
        )
        // The month row has no preset, so an unpicked month reaches the extras as "".
        list.add(QueryConditionBean(QueryConditionAdapter.type_choose, R.mipmap.iv_query_condition_month, "月份"))//选择月份
        return list
    }
    private fun getMonthlyExamineQuery(): List<QueryConditionBean> {
        val list = ArrayList<QueryConditionBean>()
        list.add(QueryConditionBean(QueryConditionAdapter.type_input, R.mipmap.iv_query_condition_name, "姓名"))
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose, R.mipmap.iv_query_condition_unit_info,
                "单位信息"
            )
        )
        // The year row must stay last, because isJumpQueryResultMonthlyExamineQueryValue reads the
        // list's last value as the year.
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_year,
                "年份"
            )
        )//选择年份
        return list
    }
    private fun getTalentPoolQuery(): List<QueryConditionBean> {
        val list = ArrayList<QueryConditionBean>()
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_input,
                R.mipmap.iv_query_condition_name,
                "姓名"
            )
        )
        list.add(QueryConditionBean(QueryConditionAdapter.type_input, R.mipmap.iv_query_condition_erp, "ERP号"))
        list.add(
            QueryConditionBean(
                QueryConditionAdapter.type_choose,
                R.mipmap.iv_query_condition_unit_info,
                "单位信息"
            )
        )
        // The status icon is reused for the category row. getQueryResultExtrasTalentPoolBean reads
        // this row's chosen bean, not its text.
        list.add(QueryConditionBean(QueryConditionAdapter.type_choose, R.mipmap.iv_query_condition_status, "入库类别"))
        return list
    }
    private fun getLeaveManageQuery():List<QueryConditionBean>{
        val list = ArrayList<QueryConditionBean>()
        list.add(QueryConditionBean(QueryConditionAdapter.type_input, R.mipmap.iv_query_condition_name, "姓名"))
        list.add(QueryConditionBean(QueryConditionAdapter.type_input, R.mipmap.iv_query_condition_erp, "ERP号"))
        list.add(QueryConditionBean(QueryConditionAdapter.type_choose, R.mipmap.iv_query_condition_unit_info, "单位信息"))
        return list
    }

    /**
     * 是否允许跳到查询结果界面,如果不允许，会返回错误描述
     * list 用户输入的数据
     */
    private fun isJumpQueryResultSalary(list: List<QueryConditionBean>): String{
        // Also positional: the first row is the start month and the last is the end month.
        var message = ""
        val startMonth = list.firstOrNull()?.value ?: ""
        val endMonth = list.lastOrNull()?.value ?: ""
        // If both months are empty, nothing is checked and the query proceeds with no month range.
        if (startMonth.isNotEmpty() || endMonth.isNotEmpty()) {
            // 0L only stands in for an empty month. Every comparison below first rules out empty
            // values, so it is never compared.
            val millisStart = if (startMonth.isEmpty()) 0L else TimeUtils.string2Millis(startMonth, "yyyy-MM")
            val millisEnd = if (endMonth.isEmpty()) 0L else TimeUtils.string2Millis(endMonth, "yyyy-MM")

            // If only one month is given, a message names the missing one. If both are given, they
            // are compared as timestamps, so a start month later in the calendar than the end
            // month is rejected, while equal months pass.
            if (startMonth.isEmpty()) {
                message = "请选择起始月份"
            } else if (endMonth.isEmpty()) {
                message = "请选择结束月份"
            } else if (millisStart > millisEnd) {
                message = "起始月份不可大于结束月份"
            }
        }
        return message
    }
    /**
     * The unit row is read with value here, while getQueryResultExtrasRevenueAccountBean
     * reads chooseOrganizationalStructureBean.
     */
    private fun isJumpQueryResultRevenueAccount(list: List<QueryConditionBean>): String {
        // Rows are collected by label here, so their order does not matter, unlike the salary
        // check.
        var message = ""
        var name = ""
        var erp = ""
        var unitInfo = ""
        var startMonth = ""
        var endMonth = ""
        list.forEach {
            when (it.label) {
                "姓名" -> name = it.value
                "ERP号" -> erp = it.value
                "单位信息" -> unitInfo = it.value
                "筛选月份起" -> startMonth = it.value
                "筛选月份止" -> endMonth = it.value
            }
        }
        // With the defaults from getRevenueAccountQuery, both months hold the current month, so
        // this branch normally runs.
        if (startMonth.isNotEmpty() || endMonth.isNotEmpty()) {
            // Both timestamps are computed before the branches, so they are ready for the final
            // comparison; an empty month becomes 0L.
            val millisStart = if (startMonth.isEmpty()) 0L else TimeUtils.string2Millis(startMonth, "yyyy-MM")
            val millisEnd = if (endMonth.isEmpty()) 0L else TimeUtils.string2Millis(endMonth, "yyyy-MM")


            // With no name and no ERP, the only requirement is a unit, and the month checks are
            // skipped in that case. Example: with all defaults, name, ERP and unit are empty, so
            // the result is "请选择单位信息". If a name or ERP is given, the checks move on to the
            // months.
            if (name.isEmpty() && erp.isEmpty()) {
                if (unitInfo.isEmpty()) {
                    message = "请选择单位信息"
                }

            } else if (startMonth.isEmpty()) {
                message = "请选择起始月份"
            } else if (endMonth.isEmpty()) {
                message = "请选择结束月份"
            } else if (millisStart > millisEnd) {
                message = "起始月份不可大于结束月份"
            }
        }

        return message
    }
    private fun isJumpQueryResultMonthlyExamineQueryValue(list: List<QueryConditionBean>): String{
        var message = ""
        // The year is the last row's value. An empty list or an unpicked year both give "" and
        // produce the message.
        val year = list.lastOrNull()?.value ?: ""
        if (year.isEmpty()) {
            message = "请选择查询日期"
        }
        return message
    }




    /**
     * An unknown type returns an empty title.
     */
    fun getNavigationTitle(type: Int): String {
        var title = ""
        when (type) {
            QueryConditionParameter.type_personnel -> title = "人员信息查询"//人员信息查询
            QueryConditionParameter.type_salary -> title = "薪酬查询"//工资
            QueryConditionParameter.type_revenue_account -> title = "员工台账查询"//收入账
            QueryConditionParameter.type_attendance -> title = "员工考勤查询"//员工考勤
            QueryConditionParameter.type_monthly_examine -> title = "月度考核查询"//月度考核
            QueryConditionParameter.type_talent_pool -> title = "人才库管理"//人才库管理
            QueryConditionParameter.type_leave_manage -> title = "请假管理"//请假管理
        }
        return title
    }
}
