/*
 * Fills a router's path table with the destinations of the "oil" group: 26 activity screens and 3
 * fragments. The root index in the same package maps the group name "oil" to this class, so the
 * router reaches these entries through that name, and every key here starts with "/oil/" to match
 * it. Each entry pairs a lookup key with a RouteMeta built from the route type, the target class,
 * a stored path, the group name, no parameter map and two fixed integers shared by all entries.
 * Nothing here keeps state; the passed-in map holds all results.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.selreto.apps.chuanzhongHR.WelcomeActivity;
import com.selreto.apps.chuanzhongHR.preview.TbsPreviewActivity;
import com.selreto.apps.chuanzhongHR.ui.advert.AdvertActivity;
import com.selreto.apps.chuanzhongHR.ui.attendance.QueryAttendanceDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.examine.QueryMonthlyExamineDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.home.HomeFragment;
import com.selreto.apps.chuanzhongHR.ui.leaveManage.LeaveManageDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.InsertLeaveActivity;
import com.selreto.apps.chuanzhongHR.ui.login.LoginActivity;
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity;
import com.selreto.apps.chuanzhongHR.ui.message.MessageDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.message.MessageFragment;
import com.selreto.apps.chuanzhongHR.ui.mine.MineDataActivity;
import com.selreto.apps.chuanzhongHR.ui.mine.MineFragment;
import com.selreto.apps.chuanzhongHR.ui.personnel.ChooseAuditPersonnelActivity;
import com.selreto.apps.chuanzhongHR.ui.personnel.QueryPersonnelDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.query.QueryConditionActivity;
import com.selreto.apps.chuanzhongHR.ui.query.QueryResultActivity;
import com.selreto.apps.chuanzhongHR.ui.salary.QueryRevenueAccountDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.salary.QuerySalaryDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.salary.QueryTalentPoolDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.salary.SalaryBonusDetailsActivity;
import com.selreto.apps.chuanzhongHR.ui.setting.ChangeTextSizeActivity;
import com.selreto.apps.chuanzhongHR.ui.setting.SystemSettingActivity;
import com.selreto.apps.chuanzhongHR.ui.survey.QuestionnaireSurveyActivity;
import com.selreto.apps.chuanzhongHR.ui.version.UpdateVersionActivity;
import com.selreto.apps.chuanzhongHR.ui.waitHandle.WaitHandleActivity;
import com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.DoneFlowInfoActivity;
import com.selreto.apps.chuanzhongHR.ui.web.WebActivity;

import java.util.Map;

/**
 * Implements the group callback the router uses to pull in one group's routes; its class object is
 * named in the root index, so renaming it means changing that registration too.
 */
public class ARouter$$Group$$oil implements IRouteGroup {
  /**
   * Adds one entry per route to atlas with Map.put, so an existing entry under the same key is
   * replaced and repeated calls never duplicate entries; a null atlas fails with a
   * NullPointerException on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Argument order is type, destination class, stored path, group, parameter-type map, priority
    // and extra; the map is null here, so no typed extras are declared, and every entry below uses
    // the same null, -1 and Integer.MIN_VALUE.
    atlas.put("/oil/activity/advert", RouteMeta.build(RouteType.ACTIVITY, AdvertActivity.class, "/oil/activity/advert", "oil", null, -1, Integer.MIN_VALUE));
    // The map key keeps its mixed case while the stored path is lower-cased: an exact-key lookup
    // for "/oil/activity/changeTextSize" finds this entry, yet its RouteMeta reports
    // "/oil/activity/changetextsize", so code comparing against the stored path must use the
    // lower-case form.
    atlas.put("/oil/activity/changeTextSize", RouteMeta.build(RouteType.ACTIVITY, ChangeTextSizeActivity.class, "/oil/activity/changetextsize", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/chooseAuditPersonnel", RouteMeta.build(RouteType.ACTIVITY, ChooseAuditPersonnelActivity.class, "/oil/activity/chooseauditpersonnel", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/doneFlowInfo", RouteMeta.build(RouteType.ACTIVITY, DoneFlowInfoActivity.class, "/oil/activity/doneflowinfo", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/insertLeave", RouteMeta.build(RouteType.ACTIVITY, InsertLeaveActivity.class, "/oil/activity/insertleave", "oil", null, -1, Integer.MIN_VALUE));
    // Paths already all in lower case, such as login, main, web and welcome, have an identical key
    // and stored path.
    atlas.put("/oil/activity/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/oil/activity/login", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/oil/activity/main", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/messageDetails", RouteMeta.build(RouteType.ACTIVITY, MessageDetailsActivity.class, "/oil/activity/messagedetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/mineData", RouteMeta.build(RouteType.ACTIVITY, MineDataActivity.class, "/oil/activity/minedata", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/queryAttendanceDetails", RouteMeta.build(RouteType.ACTIVITY, QueryAttendanceDetailsActivity.class, "/oil/activity/queryattendancedetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/queryCondition", RouteMeta.build(RouteType.ACTIVITY, QueryConditionActivity.class, "/oil/activity/querycondition", "oil", null, -1, Integer.MIN_VALUE));
    // The key does not follow the class name here: LeaveManageDetailsActivity is reached only
    // through "queryLeaveManageDetails", so a path derived from the class name would miss it.
    atlas.put("/oil/activity/queryLeaveManageDetails", RouteMeta.build(RouteType.ACTIVITY, LeaveManageDetailsActivity.class, "/oil/activity/queryleavemanagedetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/queryMonthlyExamineDetails", RouteMeta.build(RouteType.ACTIVITY, QueryMonthlyExamineDetailsActivity.class, "/oil/activity/querymonthlyexaminedetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/queryPersonnelDetails", RouteMeta.build(RouteType.ACTIVITY, QueryPersonnelDetailsActivity.class, "/oil/activity/querypersonneldetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/queryResult", RouteMeta.build(RouteType.ACTIVITY, QueryResultActivity.class, "/oil/activity/queryresult", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/queryRevenueAccountDetails", RouteMeta.build(RouteType.ACTIVITY, QueryRevenueAccountDetailsActivity.class, "/oil/activity/queryrevenueaccountdetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/querySalaryDetails", RouteMeta.build(RouteType.ACTIVITY, QuerySalaryDetailsActivity.class, "/oil/activity/querysalarydetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/queryTalentPoolDetails", RouteMeta.build(RouteType.ACTIVITY, QueryTalentPoolDetailsActivity.class, "/oil/activity/querytalentpooldetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/questionnaireSurvey", RouteMeta.build(RouteType.ACTIVITY, QuestionnaireSurveyActivity.class, "/oil/activity/questionnairesurvey", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/salaryBonusDetails", RouteMeta.build(RouteType.ACTIVITY, SalaryBonusDetailsActivity.class, "/oil/activity/salarybonusdetails", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/systemSetting", RouteMeta.build(RouteType.ACTIVITY, SystemSettingActivity.class, "/oil/activity/systemsetting", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/tbsPreview", RouteMeta.build(RouteType.ACTIVITY, TbsPreviewActivity.class, "/oil/activity/tbspreview", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/updateVersion", RouteMeta.build(RouteType.ACTIVITY, UpdateVersionActivity.class, "/oil/activity/updateversion", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/waitHandle", RouteMeta.build(RouteType.ACTIVITY, WaitHandleActivity.class, "/oil/activity/waithandle", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/oil/activity/web", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/activity/welcome", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/oil/activity/welcome", "oil", null, -1, Integer.MIN_VALUE));
    // The three fragment routes use RouteType.FRAGMENT and sit under /oil/fragment/; their keys
    // start with upper case ("MainHome"), which the stored path lower-cases to "mainhome", so the
    // case caveat above applies to them too.
    atlas.put("/oil/fragment/MainHome", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/oil/fragment/mainhome", "oil", null, -1, Integer.MIN_VALUE));
    atlas.put("/oil/fragment/MainMessage", RouteMeta.build(RouteType.FRAGMENT, MessageFragment.class, "/oil/fragment/mainmessage", "oil", null, -1, Integer.MIN_VALUE));
    // Keys must stay distinct, because a route added with an existing key silently overwrites the
    // earlier entry, and the group string must stay "oil" to match the root index.
    atlas.put("/oil/fragment/MainMine", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/oil/fragment/mainmine", "oil", null, -1, Integer.MIN_VALUE));
  }
}
