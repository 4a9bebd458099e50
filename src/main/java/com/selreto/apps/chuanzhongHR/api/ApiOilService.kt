/*
 * Declares the Retrofit HTTP interface to the HR back end. Every method is a POST. Its response is
 * parsed into HttpResult for a single payload or HttpPageResult for lists, and is delivered
 * through an RxJava3 Observable, so no request is sent until something subscribes. Each method
 * except uploadFile sends one caller-built RequestBody as the whole body; uploadFile sends a
 * multipart request built from a list of parts. Paths begin with a slash, so Retrofit keeps only
 * the scheme, host and port of the base URL and drops any path it has.
 */
package com.selreto.apps.chuanzhongHR.api

import com.selreto.apps.chuanzhongHR.data.ChooseAuditPersonnelBean
import com.selreto.apps.chuanzhongHR.data.DoneFlowInfoBean
import com.selreto.apps.chuanzhongHR.data.DoneFlowListBean
import com.selreto.apps.chuanzhongHR.data.FileDownloadUrlBean
import com.selreto.apps.chuanzhongHR.data.HttpFilesBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveAddFlowBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveSaveBean
import com.selreto.apps.chuanzhongHR.data.InventoryListBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsAuditBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsBean
import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.apps.chuanzhongHR.data.PlatJobTypeBean
import com.selreto.apps.chuanzhongHR.data.QueryAttendanceBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowRunningInfoBean
import com.selreto.apps.chuanzhongHR.data.QueryLeaveManageBean
import com.selreto.apps.chuanzhongHR.data.QueryMonthlyExamineBean
import com.selreto.apps.chuanzhongHR.data.QueryPersonnelBean
import com.selreto.apps.chuanzhongHR.data.QueryRevenueAccountBean
import com.selreto.apps.chuanzhongHR.data.QuerySalaryBean
import com.selreto.apps.chuanzhongHR.data.QueryTalentPoolBean
import com.selreto.apps.chuanzhongHR.data.QuestionnaireSurveyBean
import com.selreto.apps.chuanzhongHR.data.SalaryBonusDetailsBean
import com.selreto.apps.chuanzhongHR.data.StartAnswerBean
import com.selreto.apps.chuanzhongHR.data.TalentDetailBean
import com.selreto.apps.chuanzhongHR.data.VersionBean
import com.selreto.apps.chuanzhongHR.mvp.FileUploadBean
import com.selreto.apps.chuanzhongHR.mvp.GetHeadUrlBean
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Paths fall under three prefixes: /system for login, users, files, announcements and type lists,
 * /salary for pay, attendance, leave, exams and assessment, and /business for approval flows. Two
 * pairs of methods post to the same path but parse differently. getSystemSetTypes reads a paged
 * list of InventoryListBean while getSystemSetType reads HttpResult<Any>. getHeadUrl and
 * getFileDownloadUrl both call getDownLoadUrl but read different result beans. Methods typed
 * HttpResult<Any>, such as deleteQueryResultItem, endAnswer, flowStepHandle and noPassLeaveAudit,
 * give the caller no typed payload, only what the wrapper itself carries.
 */
interface ApiOilService {
    //登录
    @POST("/system/login/CheckLogin")
    fun login(@Body key: RequestBody): Observable<HttpResult<LoginResultBean>>

    //获取版本
    @POST("/system/appDistribute/queryAll")
    fun getVersion(@Body key: RequestBody): Observable<HttpPageResult<VersionBean>>

    //消息接口
    @POST("/system/platAnnouncement/queryAll")
    fun getIssuedAnnouncement(@Body key: RequestBody): Observable<HttpPageResult<MessageBean>>

    //根据token获取人员信息
    @POST("/system/platUser/getInfoByWhere")
    fun getUserInfo(@Body key: RequestBody): Observable<HttpResult<UserInfoBean>>

    /**
     * 上传文件
     */
    @Multipart
    @POST("/system/platFile/uploadToModule")
    fun uploadFile(@Part partList: List<MultipartBody.Part>): Observable<HttpResult<FileUploadBean>>

    /**
     * 假期类型
     *
     */
    @POST("/system/maktSysSetType/getSystemSetType")
    fun getSystemSetTypes(@Body key: RequestBody): Observable<HttpPageResult<InventoryListBean>>

    /**
     * 获取头像下载地址
     */
    @POST("/system/platFile/getDownLoadUrl")
    fun getHeadUrl(@Body key: RequestBody): Observable<HttpResult<GetHeadUrlBean>>

    /**
     * 图片接口
     */
    @POST("/system/platFile/getDownLoadUrlList")
    fun getHttpFiles(@Body key: RequestBody): Observable<HttpPageResult<HttpFilesBean>>

    /**
     * 个人工资信息
     */
    @POST("/salary/salaryWagesgrant/personalMonth")
    fun querySalary(@Body key: RequestBody): Observable<HttpResult<QuerySalaryBean>>

    /**
     * 薪资个税预扣对比
     */
    @POST("/salary/salaryWagesgrant/personalTax")
    fun queryRevenueAccount(@Body key: RequestBody): Observable<HttpResult<QueryRevenueAccountBean>>

    /**
     * 薪酬人才库信息
     */

    @POST("/salary/salaryTalent/select")
    fun getSelect(@Body key: RequestBody): Observable<HttpResult<TalentDetailBean>>
    /**
     * Like the leave list (queryLeaveManage) and monthly assessment list (queryMonthlyExamine)
     * queries, this query is wrapped in HttpResult rather than HttpPageResult, so the caller reads
     * its list through QueryTalentPoolBean. getAllAnnouncement posts to a path ending in the same
     * name but uses HttpPageResult. Changing the wrapper type on any of these changes how its
     * whole response is parsed. getSelect just above posts to the same salaryTalent module but to
     * select, and returns one TalentDetailBean.
     */
    @POST("/salary/salaryTalent/queryPageListByWhere")
    fun queryPageListByWhere(@Body key: RequestBody): Observable<HttpResult<QueryTalentPoolBean>>
    /**
     * 考勤
     */
    @POST("/salary/salaryAttendancedata/queryArchiveByWhere")
    fun queryAttendance(@Body key: RequestBody): Observable<HttpResult<QueryAttendanceBean>>

    /**
     * 工龄奖金
     */
    @POST("/salary/salaryBonusdistr/queryDetail")
    fun querySalaryBonusDetails(@Body key: RequestBody): Observable<HttpPageResult<SalaryBonusDetailsBean>>

    //岗位名称
    @POST("/system/platJobType/queryAll")
    fun getPlatJobType(@Body key: RequestBody): Observable<HttpPageResult<PlatJobTypeBean>>

    //获取消息列表
    @POST("/system/platAnnouncement/queryPageListByWhere")
    fun getAllAnnouncement(@Body key: RequestBody): Observable<HttpPageResult<MessageBean>>

    //消息详情
    @POST("/system/platAnnouncement/select")
    fun getMessageDetails(@Body key: RequestBody): Observable<HttpResult<MessageBean>>

    //问卷调查接口
    @POST("/salary/salaryExammain/select")
    fun getQuestionnaireSurvey(@Body key: RequestBody): Observable<HttpResult<QuestionnaireSurveyBean>>

    //请假管理的审批
    @POST("/business/flowRunning/getSealAndTime")
    fun getLeaveManageDetailsAudit(@Body key: RequestBody): Observable<HttpResult<LeaveManageDetailsAuditBean>>

    //请假详情
    @POST("/salary/salaryLeave/select")
    fun getLeaveManageDetails(@Body key: RequestBody): Observable<HttpResult<LeaveManageDetailsBean>>

    //保存
    @POST("/salary/salaryLeave/edit")
    fun insertLeaveSave(@Body key: RequestBody): Observable<HttpResult<InsertLeaveSaveBean>>

    //保存之后的审批提交接口
    @POST("/business/flow/addFlow")
    fun insertLeaveAddFlow(@Body key: RequestBody): Observable<HttpResult<InsertLeaveAddFlowBean>>
    //删除
    @POST("/salary/salaryLeave/delete")
    fun deleteQueryResultItem(@Body key: RequestBody): Observable<HttpResult<Any>>

    //组织架构
    @POST("/system/platCompany/getTreeList")
    fun getOrganizationalStructure(@Body key: RequestBody): Observable<HttpPageResult<OrganizationalStructureBean>>

    /**
     * 开始考试
     */
    @POST("/salary/salaryExammain/startAnswer")
    fun startAnswer(@Body key: RequestBody): Observable<HttpResult<StartAnswerBean>>

    /**
     * 结束考试
     */
    @POST("/salary/salaryExammain/endAnswer")
    fun endAnswer(@Body key: RequestBody): Observable<HttpResult<Any>>

    /**
     * 月度考核添加
     */
    @POST("/salary/salaryPerdutyassessLink/edit")
    fun insertMonthlyExamineEvaluateType(@Body key: RequestBody): Observable<HttpResult<Any>>

    //获取所有已审批数据接口
    @POST ("/business/flowRunning/queryDataByCondition")
    /**
     * The method name and path differ here. getDoneFlowInfo posts to
     * flowRunning/queryDataByCondition and reads a paged list of DoneFlowInfoBean. The path ending
     * in getDoneFlowInfo is the one getDoneFlowList below posts to, and it reads a single
     * DoneFlowListBean. getDoneNoticeInfo returns pages of DoneFlowListBean.ListBean, the nested
     * item type, so notice items and flow list items are parsed into one class.
     */
    fun getDoneFlowInfo (@Body key: RequestBody): Observable<HttpPageResult<DoneFlowInfoBean>>

    //获取待办结构
    @POST("/business/flow/getDoneFlowInfo")
    fun getDoneFlowList(@Body key: RequestBody): Observable<HttpResult<DoneFlowListBean>>

    //获取待办结构
    @POST("/salary/salaryNotice/getDoneNoticeInfo")
    fun getDoneNoticeInfo(@Body key: RequestBody): Observable<HttpPageResult<DoneFlowListBean.ListBean>>

    //请假管理列表查询
    @POST("/salary/salaryLeave/queryPageListByWhere")
    fun queryLeaveManage(@Body key: RequestBody): Observable<HttpResult<QueryLeaveManageBean>>

    //获取审批选人接口
    @POST("/system/platUser/getUserFilterList")
    fun getAuditPersonnel(@Body key: RequestBody): Observable<HttpResult<ChooseAuditPersonnelBean>>

    //审批动作
    @POST("/business/flowRunning/flowStepHandle")
    fun flowStepHandle(@Body key: RequestBody): Observable<HttpResult<Any>>

    //获取人员接口
    @POST("/system/platUser/getUserList")
    fun queryPersonnel(@Body key: RequestBody): Observable<HttpResult<QueryPersonnelBean>>

    //获取拒绝请假方法接口
    @POST("/salary/salaryLeave/audit")
    fun noPassLeaveAudit(@Body key: RequestBody): Observable<HttpResult<Any>>
    //月度考核列表查询
    @POST("/salary/salaryPerdutyassessLink/queryPageListByWhere")
    fun queryMonthlyExamine(@Body key: RequestBody): Observable<HttpResult<QueryMonthlyExamineBean>>

    //查询用户审批流程基本信息
    @POST("/business/flowRunning/queryFlowCheckBasicInfo")
    fun queryFlowCheckBasicInfo(@Body key: RequestBody): Observable<HttpPageResult<QueryFlowCheckBasicInfoBean>>

    //查询用户审批流程数据
    @POST("/business/flowRunning/queryFlowRunningInfo")
    fun queryFlowRunningInfo(@Body key: RequestBody): Observable<HttpResult<QueryFlowRunningInfoBean>>

    //获取当前文件类型文件枚举接口
    @POST("/system/maktSysSetType/getSystemSetType")
    fun getSystemSetType(@Body key: RequestBody): Observable<HttpResult<Any>>

    //获取文件下载地址接口
    @POST("/system/platFile/getDownLoadUrl")
    fun getFileDownloadUrl(@Body key: RequestBody): Observable<HttpResult<FileDownloadUrlBean>>
}
