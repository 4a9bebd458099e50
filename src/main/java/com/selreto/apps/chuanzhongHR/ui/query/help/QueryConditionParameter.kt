package com.selreto.apps.chuanzhongHR.ui.query.help

//查询参数
object QueryConditionParameter {
    //人员
    const val type_personnel = 193
    //薪金
    const val type_salary = 194
    //营收账户
    const val type_revenue_account = 195
    //考勤
    const val type_attendance = 196
    //月度考核
    const val type_monthly_examine = 197
    //人才库
    const val type_talent_pool = 198
    //请假管理
    const val type_leave_manage = 199
    //选择审核人员
    const val type_choose_audit_personnel = 200
}
