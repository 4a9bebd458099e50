/*
 * Turns HR data objects into flat, ordered lists of GroupingDataBean rows, and inflates the header
 * view that shows a group's title. Each row carries a group title, a field label and a display
 * string. Each list builder reads one source object, or the cached login result, and converts
 * every field to text with an empty or zero fallback. It appends the rows in a fixed order, so
 * rows that share a group title sit next to each other. The only shared state is the Context given
 * to the constructor, which is used to inflate the header layout and to resolve one colour.
 */
package com.selreto.apps.chuanzhongHR.common.grouping

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.data.QueryAttendanceBean
import com.selreto.apps.chuanzhongHR.data.QueryMonthlyExamineBean
import com.selreto.apps.chuanzhongHR.data.QueryPersonnelBean
import com.selreto.apps.chuanzhongHR.data.QueryRevenueAccountBean
import com.selreto.apps.chuanzhongHR.data.QuerySalaryBean
import com.selreto.apps.chuanzhongHR.data.TalentDetailBean
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.common.utils.ValueUtil

/**
 * Holds nothing but the Context, so the builders keep no state between calls. They can be called
 * repeatedly or in any order, and each call fills a new ArrayList.
 */
class GroupingDataUiHelp(
    private val context: Context
) {

    /**
     * Inflates a new header view on every call and caches nothing. A caller that renders one
     * header per group gets a separate inflated layout each time. Only groupTitle is read from the
     * bean.
     */
    fun createGroupView(data: GroupingDataBean?): View {
        // With a null parent, the layout's root layout_* attributes are not turned into
        // LayoutParams here, and the view comes back unattached. Whatever container later adds it
        // decides its LayoutParams.
        val view = LayoutInflater.from(context).inflate(R.layout.view_grouping_sticky, null, false)
        // If the label id is missing from the inflated layout, the ?.let skips the text step. The
        // view is then returned with no label set, and no exception is thrown.
        view.findViewById<AppCompatTextView>(R.id.tv_view_grouping_sticky_label)?.let {
            // A null bean and a null groupTitle both give an empty label. For example,
            // createGroupView(null) returns a header with blank text.
            it.text = data?.groupTitle ?: ""
        }
        return view
    }

    /**
     * 获取我的页面数据（仅在已登录时填充）
     */
    fun getMineDataList(userInfoBean: UserInfoBean? = null): List<GroupingDataBean> {
        // Starts empty. When no login result is cached, this empty list is returned unchanged, so
        // callers must handle a list with zero rows.
        val groupingDataBeanList = ArrayList<GroupingDataBean>()
        // The login result is read through a new LoginCacheHelp on every call. A later call can
        // therefore return different rows if what getLoginResult gives back has changed.
        val loginResult = LoginCacheHelp().getLoginResult()
        if (loginResult != null) {
            // The company comes from the login result, while the unit on the next line comes from
            // userInfoBean. With the default null userInfoBean, the 单位 row and the four
            // userInfoBean rows below are still added, each with an empty value. Once a login
            // result exists, the list therefore always holds nine rows.
            groupingDataBeanList.add(GroupingDataBean("人员所属", "公司", loginResult.user?.comname ?: ""))
            groupingDataBeanList.add(GroupingDataBean("人员所属", "单位", userInfoBean?.LEVEL2 ?: ""))

            // The 详细资料 group also mixes sources: name, phone and ID card come from
            // loginResult.user, and the rest come from userInfoBean. A null user blanks those
            // three values but removes no rows.
            groupingDataBeanList.add(GroupingDataBean("详细资料", "姓名", loginResult.user?.name ?: ""))
            groupingDataBeanList.add(GroupingDataBean("详细资料", "电话", loginResult.user?.phone ?: ""))
            groupingDataBeanList.add(GroupingDataBean("详细资料", "身份证", loginResult.user?.idcard ?: ""))
            groupingDataBeanList.add(GroupingDataBean("详细资料", "性别", userInfoBean?.C_I ?: ""))
            groupingDataBeanList.add(GroupingDataBean("详细资料", "ERP号", userInfoBean?.C_L ?: ""))
            groupingDataBeanList.add(GroupingDataBean("详细资料", "邮箱", userInfoBean?.C_G ?: ""))
            groupingDataBeanList.add(GroupingDataBean("详细资料", "地址", userInfoBean?.C_M ?: ""))
        }
        return groupingDataBeanList
    }

    /**
     * 获取人员详情数据
     */
    fun getQueryPersonnelDetailsDataList(bean: QueryPersonnelBean.ListChildBean? = null): List<GroupingDataBean> {
        // Every row is added whether or not bean is null. Passing null, the default, still yields
        // the full set of labels, with blank or zero values. The order of these calls is the
        // display order, and a group is marked only by the title string in the first argument.
        val groupingDataBeanList = ArrayList<GroupingDataBean>()

        groupingDataBeanList.add(GroupingDataBean("基本信息", "性别", bean?.C_I ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "出生日期", bean?.U_D_E ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "出生地", bean?.C_M ?: ""))
        // The template shows any non-null AGE through its string form, and null becomes an empty
        // value. The 工龄 row below instead falls back to 0, so a missing age and a missing working
        // age look different.
        groupingDataBeanList.add(GroupingDataBean("基本信息", "年龄", "${bean?.AGE ?: ""}"))

        groupingDataBeanList.add(GroupingDataBean("基本信息", "身份证号", bean?.C_F ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "电话号码", bean?.C_D ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "民族", bean?.C_N ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "籍贯", bean?.C_E ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "参加工作时间", bean?.U_D_F ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "来企业时间", bean?.U_D_G ?: ""))
        // A null WORKAGE shows "0" rather than a blank. PARTYAGE in the 政治面貌情况 group uses the same
        // 0 fallback.
        groupingDataBeanList.add(GroupingDataBean("基本信息", "工龄", "${bean?.WORKAGE ?: 0}"))

        // A new group starts here only because the first argument changes. To move a field to
        // another group, change that string and keep the row inside that group's block of calls.
        groupingDataBeanList.add(GroupingDataBean("学籍情况", "现文化程度", bean?.C_O ?: ""))
        groupingDataBeanList.add(GroupingDataBean("学籍情况", "现毕业时间", bean?.U_D_H ?: ""))
        groupingDataBeanList.add(GroupingDataBean("学籍情况", "现毕业院校", bean?.C_P ?: ""))
        groupingDataBeanList.add(GroupingDataBean("学籍情况", "所学专业", bean?.C_Q ?: ""))

        groupingDataBeanList.add(GroupingDataBean("政治面貌情况", "政治面貌", bean?.C_R ?: ""))
        groupingDataBeanList.add(GroupingDataBean("政治面貌情况", "入党(团)时间", bean?.U_D_I ?: ""))
        groupingDataBeanList.add(GroupingDataBean("政治面貌情况", "党(团)龄", "${bean?.PARTYAGE ?: 0}"))

        // The label-to-field mapping for these rows exists only in these calls. The 服役情况 rows read
        // C_AE to C_AG for text and U_D_V and U_D_W for the two times.
        groupingDataBeanList.add(GroupingDataBean("服役情况", "部队代号", bean?.C_AE ?: ""))
        groupingDataBeanList.add(GroupingDataBean("服役情况", "职务", bean?.C_AF ?: ""))
        groupingDataBeanList.add(GroupingDataBean("服役情况", "专业", bean?.C_AG ?: ""))
        groupingDataBeanList.add(GroupingDataBean("服役情况", "入伍时间", bean?.U_D_V ?: ""))
        groupingDataBeanList.add(GroupingDataBean("服役情况", "退役时间", bean?.U_D_W ?: ""))

        groupingDataBeanList.add(GroupingDataBean("用工情况", "劳动合同期限", bean?.C_AS ?: ""))
        groupingDataBeanList.add(GroupingDataBean("用工情况", "劳动合同起时间", bean?.U_D_J ?: ""))
        groupingDataBeanList.add(GroupingDataBean("用工情况", "劳动合同止时间", bean?.U_D_K ?: ""))
        groupingDataBeanList.add(GroupingDataBean("用工情况", "用工类别", bean?.UTYPE ?: ""))

        groupingDataBeanList.add(GroupingDataBean("人员状态", "员工类别", bean?.KIND ?: ""))
        groupingDataBeanList.add(GroupingDataBean("人员状态", "工种名称", bean?.TNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("人员状态", "岗位名称", bean?.PNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("人员状态", "转换岗位", bean?.P1NAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("人员状态", "转换时间", bean?.U_D_L ?: ""))
        groupingDataBeanList.add(GroupingDataBean("人员状态", "在岗在册情况", bean?.SNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("人员状态", "现工作单位", bean?.D1NAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("人员状态", "起始时间", bean?.U_D_N ?: ""))
        groupingDataBeanList.add(GroupingDataBean("人员状态", "截止时间", bean?.U_D_M ?: ""))

        groupingDataBeanList.add(GroupingDataBean("职务情况", "行政级别", bean?.RNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("职务情况", "任职时间", bean?.U_D_O ?: ""))

        groupingDataBeanList.add(GroupingDataBean("职称情况", "技术(技能)资格", bean?.C_S ?: ""))
        groupingDataBeanList.add(GroupingDataBean("职称情况", "获取时间", bean?.U_D_P ?: ""))
        groupingDataBeanList.add(GroupingDataBean("职称情况", "获取文号", bean?.C_AJ ?: ""))

        // 获取时间 and 获取文号 appear in both 职称情况 and 技能情况, reading different fields. A label alone
        // therefore does not identify a row; only the group title and label together do.
        groupingDataBeanList.add(GroupingDataBean("技能情况", "技能等级", bean?.C_AA ?: ""))
        groupingDataBeanList.add(GroupingDataBean("技能情况", "获取时间", bean?.U_D_S ?: ""))
        groupingDataBeanList.add(GroupingDataBean("技能情况", "获取文号", bean?.C_AC ?: ""))

        groupingDataBeanList.add(GroupingDataBean("比赛情况", "比赛名称", bean?.C_U ?: ""))
        groupingDataBeanList.add(GroupingDataBean("比赛情况", "比赛时间", bean?.C_W ?: ""))
        groupingDataBeanList.add(GroupingDataBean("比赛情况", "级别", bean?.C_V ?: ""))
        groupingDataBeanList.add(GroupingDataBean("比赛情况", "工种", bean?.T1NAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("比赛情况", "比赛获奖", bean?.C_Y ?: ""))

        groupingDataBeanList.add(GroupingDataBean("工资晋档", "最近晋档时间", bean?.U_D_Q ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资晋档", "下次晋档时间", bean?.U_D_R ?: ""))

        // Like every row in this method, these two are added even when the person has no record in
        // these fields, and then they show empty values.
        groupingDataBeanList.add(GroupingDataBean("处分情况", "处分类别", bean?.C_AD ?: ""))
        groupingDataBeanList.add(GroupingDataBean("处分情况", "执行时间", bean?.U_D_T ?: ""))

        groupingDataBeanList.add(GroupingDataBean("获奖情况", "获奖名称", bean?.C_T ?: ""))
        groupingDataBeanList.add(GroupingDataBean("获奖情况", "获奖时间", bean?.U_D_U ?: ""))

        return groupingDataBeanList
    }

    /**
     * 获取工资详情数据
     */
    fun getQuerySalaryDetailsDataList(bean: QuerySalaryBean.ListChildBean? = null): List<GroupingDataBean> {
        // All rows go into the single group 工资明细. Identity and category fields are passed as plain
        // strings, and monetary fields go through ValueUtil.double2Decimal.
        val groupingDataBeanList = ArrayList<GroupingDataBean>()
        //工资明细
        groupingDataBeanList.add(GroupingDataBean("工资明细", "ERP号", bean?.ERP ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "身份证号码", bean?.CERTNUM ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "姓名", bean?.UNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "单位", bean?.LEVEL2 ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "用工类型", bean?.UTYPE ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "员工类型", bean?.KIND ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "职务级别", bean?.RNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "工种", bean?.BRANCH ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "职称/技能级别", bean?.SKILL ?: ""))
        // Months on duty uses the template with a 0 fallback, so a null ZGYF shows "0" rather than
        // a blank.
        groupingDataBeanList.add(GroupingDataBean("工资明细", "在岗月份", "${bean?.ZGYF ?: 0}"))
        // The nullable amount is passed straight to ValueUtil.double2Decimal. How a missing amount
        // is shown, and how many decimals appear, is therefore decided by that utility and not in
        // this file.
        groupingDataBeanList.add(GroupingDataBean("工资明细", "岗位工资", ValueUtil.double2Decimal(bean?.N_F)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "保留工资", ValueUtil.double2Decimal(bean?.N_G)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "工龄津贴", ValueUtil.double2Decimal(bean?.N_H)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "物业改革补贴", ValueUtil.double2Decimal(bean?.N_I)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "技术津贴", ValueUtil.double2Decimal(bean?.N_J)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "上岗津贴", ValueUtil.double2Decimal(bean?.N_K)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "加班工资", ValueUtil.double2Decimal(bean?.N_L)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "夜班津贴", ValueUtil.double2Decimal(bean?.N_M)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "住房补贴", ValueUtil.double2Decimal(bean?.N_N)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "交通补贴", ValueUtil.double2Decimal(bean?.N_O)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "通讯补贴", ValueUtil.double2Decimal(bean?.N_P)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "误餐补贴", ValueUtil.double2Decimal(bean?.N_Q)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "固话三费", ValueUtil.double2Decimal(bean?.N_R)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "其他津贴", ValueUtil.double2Decimal(bean?.N_S)))
        // The 奖金 row reads JJHJ rather than an N_ field. getQueryRevenueAccountDetailsDataList
        // repeats the same label-to-field list, so changes here must be mirrored there by hand.
        groupingDataBeanList.add(GroupingDataBean("工资明细", "奖金", ValueUtil.double2Decimal(bean?.JJHJ)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "补发工资", ValueUtil.double2Decimal(bean?.N_U)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "生活费", ValueUtil.double2Decimal(bean?.N_V)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "回算差额", ValueUtil.double2Decimal(bean?.N_W)))
        // 应发小计 is taken from CWSJ as delivered. The same applies to 扣款小计 and 实发工资 below, which
        // come from KKXJ and SFGZ. This method adds up nothing, so a displayed subtotal need not
        // equal the sum of the rows shown above it.
        groupingDataBeanList.add(GroupingDataBean("工资明细", "应发小计", ValueUtil.double2Decimal(bean?.CWSJ)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "养老保险金", ValueUtil.double2Decimal(bean?.N_Y)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "医疗保险金", ValueUtil.double2Decimal(bean?.N_Z)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "失业保险金", ValueUtil.double2Decimal(bean?.N_AA)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "住房公积金", ValueUtil.double2Decimal(bean?.N_AB)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "个人所得税", ValueUtil.double2Decimal(bean?.GRSDS)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "企业年金", ValueUtil.double2Decimal(bean?.N_AD)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "其他扣款", ValueUtil.double2Decimal(bean?.N_AE)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "扣款小计", ValueUtil.double2Decimal(bean?.KKXJ)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "实发工资", ValueUtil.double2Decimal(bean?.SFGZ)))
        // The template turns any non-null REMARK into its string form, and a null REMARK gives an
        // empty value.
        groupingDataBeanList.add(GroupingDataBean("工资明细", "备注", "${bean?.REMARK ?: ""}"))

        return groupingDataBeanList
    }

    /**
     * 获取收益账户详情数据
     */
    fun getQueryRevenueAccountDetailsDataList(bean: QueryRevenueAccountBean.ListChildBean? = null): List<GroupingDataBean> {
        // The colour is resolved from the context's resources once per call, before any row is
        // built, and is used only by the 奖金 row. The context therefore has to be able to resolve
        // R.color.color_5D8CE7.
        val bonusColor = ContextCompat.getColor(context, R.color.color_5D8CE7)

        val groupingDataBeanList = ArrayList<GroupingDataBean>()
        //工资明细
        groupingDataBeanList.add(GroupingDataBean("工资明细", "ERP号", bean?.ERP ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "身份证号码", bean?.CERTNUM ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "姓名", bean?.UNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "单位", bean?.LEVEL2 ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "用工类型", bean?.UTYPE ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "员工类型", bean?.KIND ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "职务级别", bean?.RNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "工种", bean?.TNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "职称/技能级别", bean?.TECHNIC ?: ""))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "在岗月份", "${bean?.ZGYF ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "岗位工资", ValueUtil.double2Decimal(bean?.N_F)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "保留工资", ValueUtil.double2Decimal(bean?.N_G)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "工龄津贴", ValueUtil.double2Decimal(bean?.N_H)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "物业改革补贴", ValueUtil.double2Decimal(bean?.N_I)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "技术津贴", ValueUtil.double2Decimal(bean?.N_J)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "上岗津贴", ValueUtil.double2Decimal(bean?.N_K)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "加班工资", ValueUtil.double2Decimal(bean?.N_L)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "夜班津贴", ValueUtil.double2Decimal(bean?.N_M)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "住房补贴", ValueUtil.double2Decimal(bean?.N_N)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "交通补贴", ValueUtil.double2Decimal(bean?.N_O)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "通讯补贴", ValueUtil.double2Decimal(bean?.N_P)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "误餐补贴", ValueUtil.double2Decimal(bean?.N_Q)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "固话三费", ValueUtil.double2Decimal(bean?.N_R)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "其他津贴", ValueUtil.double2Decimal(bean?.N_S)))
        // Only this row passes the three extra constructor arguments, with bonusColor as the colour.
        // Every other row in both salary lists relies on the constructor defaults, including the
        // 奖金 row in getQuerySalaryDetailsDataList.
        groupingDataBeanList.add(GroupingDataBean("工资明细", "奖金", ValueUtil.double2Decimal(bean?.JJHJ), true, bonusColor,true))
        // The multi-line layout of this call changes nothing: it is the same three-argument
        // constructor call as the one-line rows, using the default values.
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "补发工资",
                ValueUtil.double2Decimal(bean?.N_U)
            )
        )
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "生活费",
                ValueUtil.double2Decimal(bean?.N_V)
            )
        )
        groupingDataBeanList.add(GroupingDataBean("工资明细", "回算差额", ValueUtil.double2Decimal(bean?.N_W)))
        // As in the salary list, 应发小计 is shown from CWSJ as received and is not computed from the
        // rows above it.
        groupingDataBeanList.add(GroupingDataBean("工资明细", "应发小计", ValueUtil.double2Decimal(bean?.CWSJ)))
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "养老保险金",
                ValueUtil.double2Decimal(bean?.N_Y)
            )
        )
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "医疗保险金",
                ValueUtil.double2Decimal(bean?.N_Z)
            )
        )
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "失业保险金",
                ValueUtil.double2Decimal(bean?.N_AA)
            )
        )
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "住房公积金",
                ValueUtil.double2Decimal(bean?.N_AB)
            )
        )
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "个人所得税",
                ValueUtil.double2Decimal(bean?.GRSDS)
            )
        )
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "企业年金",
                ValueUtil.double2Decimal(bean?.N_AD)
            )
        )
        groupingDataBeanList.add(
            GroupingDataBean(
                "工资明细",
                "其他扣款",
                ValueUtil.double2Decimal(bean?.N_AE)
            )
        )
        groupingDataBeanList.add(GroupingDataBean("工资明细", "扣款小计", ValueUtil.double2Decimal(bean?.KKXJ)))
        groupingDataBeanList.add(GroupingDataBean("工资明细", "实发工资", ValueUtil.double2Decimal(bean?.SFGZ)))
        // The remark row closes the list exactly as in the salary builder, so both lists end with
        // the same three rows.
        groupingDataBeanList.add(GroupingDataBean("工资明细", "备注", "${bean?.REMARK ?: ""}"))

        return groupingDataBeanList
    }

    /**
     * 获取考勤详情数据
     */
    fun getQueryAttendanceDetailsDataList(bean: QueryAttendanceBean.ListChildBean? = null): List<GroupingDataBean> {
        // Builds two groups in order: 信息明细 with six identity rows, then 考勤明细. A null bean gives
        // blank identity values, and every attendance value shows "0".
        val groupingDataBeanList = ArrayList<GroupingDataBean>()
        groupingDataBeanList.add(GroupingDataBean("信息明细", "ERP号", bean?.ERP ?: ""))
        groupingDataBeanList.add(GroupingDataBean("信息明细", "姓名", bean?.UNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("信息明细", "单位", bean?.LEVEL2 ?: ""))
        groupingDataBeanList.add(GroupingDataBean("信息明细", "岗位", bean?.PNAME ?: ""))
        groupingDataBeanList.add(GroupingDataBean("信息明细", "用工类别", bean?.UTYPE ?: ""))
        groupingDataBeanList.add(GroupingDataBean("信息明细", "在岗状态", bean?.SNAME ?: ""))

        // Each value is the plain string form of its N_ field, with no rounding and no unit added;
        // any rate text exists only in the label. If a field is a Double, for example, 3.0 appears
        // as "3.0".
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "实际出勤天数(误餐补贴14元/工作日)", "${bean?.N_B ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "实际出勤天数(误餐补贴15元/工作日)", "${bean?.N_C ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "实际出勤天数(误餐补贴16元/工作日)", "${bean?.N_D ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "离岗歇业天数", "${bean?.N_E ?: 0}"))
        // This N_F belongs to QueryAttendanceBean.ListChildBean, so it is a separate field from
        // the N_F read in the salary builders. The same field name maps to a different label in
        // each builder.
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "内部退养天数", "${bean?.N_F ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "一线轮班天数(误餐补贴21元/工作日)", "${bean?.N_G ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "一线轮班天数(误餐补贴22元/工作日)", "${bean?.N_H ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "一线轮班天数(误餐补贴23元/工作日)", "${bean?.N_I ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "补休天数", "${bean?.N_J ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "轮休天数", "${bean?.N_K ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "无薪事假天数", "${bean?.N_L ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "旷工天数", "${bean?.N_M ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "带薪年休假天数", "${bean?.N_N ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "疗养假天数", "${bean?.N_O ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "短期病假天数", "${bean?.N_P ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "长期病天数", "${bean?.N_Q ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "特殊疾病停工治疗期内天数", "${bean?.N_R ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "工伤住院治疗天数", "${bean?.N_S ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "探亲假天数", "${bean?.N_T ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "婚假天数", "${bean?.N_U ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "计生假天数", "${bean?.N_V ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "产假天数", "${bean?.N_W ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "哺乳假天数", "${bean?.N_X ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "丧假天数", "${bean?.N_Y ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "护理假(陪护假)天数", "${bean?.N_Z ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "待岗培训期间天数", "${bean?.N_AA ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "待岗培训期满天数", "${bean?.N_AB ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "脱产学习天数(一年以内)", "${bean?.N_AC ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "脱产学习天数(一年以上)", "${bean?.N_AD ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "留用察看(缓刑监外执行)天数", "${bean?.N_AE ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "被国家机关限制人身自由未提供劳动天数", "${bean?.N_AF ?: 0}"))
        // The 时数 rows read N_AG to N_AI in the same way as the day counts. They get no conversion
        // and fall back to 0 like the rows above.
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "节日加班时数", "${bean?.N_AG ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "公休日加班时数", "${bean?.N_AH ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "加点加班时数", "${bean?.N_AI ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "中夜班个数(10元/个)", "${bean?.N_AJ ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "中夜班时数(1.25元/小时)", "${bean?.N_AK ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "中夜班个数(25元/个)", "${bean?.N_AL ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "中夜班时数(3.125元/小时)", "${bean?.N_AM ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "深夜班个数(15元/个)", "${bean?.N_AN ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "深夜班时数(1.875元/小时)", "${bean?.N_AO ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "深夜班个数(50元/个)", "${bean?.N_AP ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "深夜班时数(6.25元/小时)", "${bean?.N_AQ ?: 0}"))
        // This run of 关键艰苦岗位 rows reads N_AR through N_BI in step with the label order. Inserting
        // a label means shifting the field on each following line.
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(2元)", "${bean?.N_AR ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(3元)", "${bean?.N_AS ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(5元)", "${bean?.N_AT ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(10元)", "${bean?.N_AU ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(15元)", "${bean?.N_AV ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(20元)", "${bean?.N_AW ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(25元)", "${bean?.N_AX ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(30元)", "${bean?.N_AY ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(35元)", "${bean?.N_AZ ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(40元)", "${bean?.N_BA ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(45元)", "${bean?.N_BB ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(50元)", "${bean?.N_BC ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(60元)", "${bean?.N_BD ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(72元)", "${bean?.N_BE ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(80元)", "${bean?.N_BF ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(92元)", "${bean?.N_BG ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(100元)", "${bean?.N_BH ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "关键艰苦岗位折算上岗天数(108元)", "${bean?.N_BI ?: 0}"))
        // The 艰苦边远地区 rows read N_BJ through N_BR and are the last rows in the list.
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(1410/月)", "${bean?.N_BJ ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(1170/月)", "${bean?.N_BK ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(1110/月)", "${bean?.N_BL ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(1080/月)", "${bean?.N_BM ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(920/月)", "${bean?.N_BN ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(860/月)", "${bean?.N_BO ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(840/月)", "${bean?.N_BP ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(720/月)", "${bean?.N_BQ ?: 0}"))
        groupingDataBeanList.add(GroupingDataBean("考勤明细", "艰苦边远地区天数(640/月)", "${bean?.N_BR ?: 0}"))

        return groupingDataBeanList
    }

    /**
     * 获取月考核详情数据
     */
    fun getQueryMonthlyExamineDetailsDataList(bean: QueryMonthlyExamineBean.ListChildBean? = null): List<GroupingDataBean> {
        // Every row here is added with an empty group title. All rows therefore fall into one
        // group, and createGroupView would show a blank label for it.
        val groupingDataBeanList = ArrayList<GroupingDataBean>()
        // The fields are wrapped in templates even when they are already text. A non-null value
        // shows as its string form, and null becomes empty.
        groupingDataBeanList.add(GroupingDataBean("", "ERP编号", "${bean?.ERP ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "姓名", "${bean?.UNAME ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "单位", "${bean?.LEVEL2 ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "办公室", "${bean?.LEVEL3 ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "班组", "${bean?.LEVEL4 ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "考核人员类型", "${bean?.UTNAME ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "评价类别", "${bean?.TNAME ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "评价内容", "${bean?.C_B ?: ""}"))
        // Unlike the attendance counts, N_J falls back to an empty value rather than 0. A missing
        // 考核奖扣 is therefore shown blank and not as "0".
        groupingDataBeanList.add(GroupingDataBean("", "考核奖扣", "${bean?.N_J ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "事件发生日期", "${bean?.U_D_B ?: ""}"))
        groupingDataBeanList.add(GroupingDataBean("", "事件表诉", "${bean?.C_C ?: ""}"))

        return groupingDataBeanList
    }

    /**
     * 获取人才库详情数据
     */
    fun getQueryTalentPoolDetailsDataList(bean: TalentDetailBean? = null): List<GroupingDataBean> {
        // The list is built as a MutableList but returned as List, the same as the other builders.
        val groupingDataBeanList: MutableList<GroupingDataBean> = ArrayList()

        groupingDataBeanList.add(GroupingDataBean("基本信息", "ERP号", bean?.ERP ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "性别", bean?.GENDER ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "出生年月", bean?.BIRTHDAY ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "参加工作时间", bean?.WORKDAY ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "政治面貌", bean?.POLITICS ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "文化程度", bean?.EDUCATION ?: ""))
        groupingDataBeanList.add(
            GroupingDataBean(
                "基本信息",
                "毕业时间及\n院校专业",
                "${bean?.GRADUATE ?: ""}\n${bean?.SCHOOL ?: ""}"
            )
        )
        groupingDataBeanList.add(GroupingDataBean("基本信息", "技能职称/技能等级", bean?.C_P ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "现岗位", bean?.C_R ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "爱好特长", bean?.C_S ?: ""))
        groupingDataBeanList.add(GroupingDataBean("基本信息", "申请入库类别", bean?.TALENTTYPE ?: ""))

        // A null bean or a null workExperienceList adds no 主要工作经历 rows. Otherwise each entry adds
        // exactly two rows, 起止时间 then 单位及岗位名称, in list order. For example, two entries give four
        // rows.
        bean?.workExperienceList?.forEach { workExperience ->
            // 起止时间以 " ~ " 连接
            val stringBuilderDate = StringBuilder()
            // A separator is added only once the builder already holds text. So ["A","B","C"]
            // becomes "A ~ B ~ C", a single element shows on its own, and a null or empty date
            // list gives an empty value.
            workExperience.date?.forEach { date ->
                if (stringBuilderDate.isNotEmpty()) {
                    stringBuilderDate.append(" ~ ")
                }
                stringBuilderDate.append(date)
            }
            groupingDataBeanList.add(
                GroupingDataBean(
                    "主要工作经历", "起止时间", stringBuilderDate.toString()
                )
            )
            groupingDataBeanList.add(
                GroupingDataBean(
                    "主要工作经历", "单位及岗位名称", workExperience.work
                )
            )
        }

        // The 其他 group is always appended after the work experience rows, so it stays last however
        // many entries that list has.
        groupingDataBeanList.add(GroupingDataBean("其他", "主要业绩及贡献", bean?.C_K))
        groupingDataBeanList.add(GroupingDataBean("其他", "努力方向", bean?.C_L ?: ""))
        groupingDataBeanList.add(GroupingDataBean("其他", "重要奖项", bean?.C_M ?: ""))
        groupingDataBeanList.add(GroupingDataBean("其他", "呈报单位意见", bean?.C_N ?: ""))
        groupingDataBeanList.add(GroupingDataBean("其他", "人事部审核意见", bean?.C_O ?: ""))
        return groupingDataBeanList

    }
}
