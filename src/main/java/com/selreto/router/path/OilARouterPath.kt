/*
 * Holds compile-time route path strings that all start with the "/oil" segment, split by a second
 * segment into "activity" paths and three "fragment" paths. Because each is a const val built only
 * from other constants, the values are fixed at compile time and can be used wherever a constant
 * expression is needed, such as annotation arguments.
 */
package com.selreto.router.path

object OilARouterPath {
    /**
     * Every path below is built from this prefix, so changing it changes them all at once.
     */
    private const val group = "/oil"

    /**
     * Kept private, so only the full paths are exposed; for example advert resolves to
     * "/oil/activity/advert".
     */
    private const val oil_activity = "$group/activity"
    private const val oil_fragment = "$group/fragment"

    const val advert = "$oil_activity/advert"
    const val change_text_size = "$oil_activity/changeTextSize"
    const val choose_audit_personnel = "$oil_activity/chooseAuditPersonnel"
    const val done_flow_info = "$oil_activity/doneFlowInfo"
    const val insert_leave = "$oil_activity/insertLeave"
    const val login = "$oil_activity/login"
    const val main = "$oil_activity/main"
    const val message_details = "$oil_activity/messageDetails"
    const val mine_data = "$oil_activity/mineData"
    const val query_attendance_details = "$oil_activity/queryAttendanceDetails"
    const val query_condition = "$oil_activity/queryCondition"
    const val query_leave_manage_details = "$oil_activity/queryLeaveManageDetails"
    const val query_monthly_examine_details = "$oil_activity/queryMonthlyExamineDetails"
    const val query_personnel_details = "$oil_activity/queryPersonnelDetails"
    const val query_result = "$oil_activity/queryResult"
    const val query_revenue_account_details = "$oil_activity/queryRevenueAccountDetails"
    const val query_salary_details = "$oil_activity/querySalaryDetails"
    const val query_talent_pool_details = "$oil_activity/queryTalentPoolDetails"
    const val questionnaire_survey = "$oil_activity/questionnaireSurvey"
    const val salary_bonus_details = "$oil_activity/salaryBonusDetails"
    const val system_setting = "$oil_activity/systemSetting"
    const val tbs_preview = "$oil_activity/tbsPreview"
    const val update_version = "$oil_activity/updateVersion"
    const val wait_handle = "$oil_activity/waitHandle"
    const val web = "$oil_activity/web"
    const val welcome = "$oil_activity/welcome"

    /**
     * These last segments start with a capital letter, so home is "/oil/fragment/MainHome", unlike
     * the lower camelCase activity segments.
     */
    const val home = "$oil_fragment/MainHome"
    const val message = "$oil_fragment/MainMessage"
    const val mine = "$oil_fragment/MainMine"
}
