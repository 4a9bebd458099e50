package com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.InsertLeaveAddFlowBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveSaveBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

/**
 * 插入请假表单页面 Model
 */
class InsertLeaveModel : BaseModel(), InsertLeaveContract.Model {

    override fun saveLeave(
        employeeId: String,
        employeeName: String,
        department: String,
        leaveType: String,
        leaveReason: String,
        startDate: String,
        endTime: String,
        duration: String,
        approver: String,
        approvalStatus: String,
        contactPhone: String,
        remark: String,
        createDate: String,
        updateDate: String,
        submitDate: String,
        auditDate: String,
        year: String,
        month: String,
        leaveCode: String,
        days: String,
        hours: String,
        status: String,
        flag: String,
        sequence: String,
        extraNote: String,
        recordId: String,
        attachmentUrl: String
    ): Observable<HttpResult<InsertLeaveSaveBean>>? {

        // Only non-empty fields are sent
        val parameters = mutableMapOf<String, String>()

        // An empty argument leaves its key out of the request entirely rather than sending "". For
        // example, passing only employeeId and days sends just C_A and N_E.
        if (employeeId.isNotEmpty()) parameters["C_A"] = employeeId
        if (employeeName.isNotEmpty()) parameters["C_B"] = employeeName
        if (department.isNotEmpty()) parameters["C_C"] = department
        if (leaveType.isNotEmpty()) parameters["C_E"] = leaveType
        if (leaveReason.isNotEmpty()) parameters["C_F"] = leaveReason
        if (startDate.isNotEmpty()) parameters["C_G"] = startDate
        if (endTime.isNotEmpty()) parameters["C_J"] = endTime
        if (duration.isNotEmpty()) parameters["C_K"] = duration
        if (approver.isNotEmpty()) parameters["C_L"] = approver
        if (approvalStatus.isNotEmpty()) parameters["C_M"] = approvalStatus
        if (contactPhone.isNotEmpty()) parameters["C_N"] = contactPhone
        if (remark.isNotEmpty()) parameters["C_O"] = remark
        if (createDate.isNotEmpty()) parameters["D_A"] = createDate
        if (updateDate.isNotEmpty()) parameters["D_B"] = updateDate
        if (submitDate.isNotEmpty()) parameters["D_C"] = submitDate
        if (auditDate.isNotEmpty()) parameters["D_D"] = auditDate
        if (year.isNotEmpty()) parameters["N_B"] = year
        if (month.isNotEmpty()) parameters["N_C"] = month
        if (leaveCode.isNotEmpty()) parameters["N_D"] = leaveCode
        if (days.isNotEmpty()) parameters["N_E"] = days
        if (hours.isNotEmpty()) parameters["N_F"] = hours
        if (status.isNotEmpty()) parameters["N_H"] = status
        if (flag.isNotEmpty()) parameters["N_I"] = flag
        if (sequence.isNotEmpty()) parameters["N_J"] = sequence
        if (extraNote.isNotEmpty()) parameters["N_K"] = extraNote
        // recordId and attachmentUrl are N_A and N_G but are added last. The key, not the
        // position, decides the field.
        if (recordId.isNotEmpty()) parameters["N_A"] = recordId
        if (attachmentUrl.isNotEmpty()) parameters["N_G"] = attachmentUrl

        // If retrofitFactory or the service is null, the result is null, not an error Observable.
        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.insertLeaveSave(parameterToJson(parameters))
        }
    }

    override fun addFlow(
        depId: String,
        flowKey: String,
        flowName: String,
        nextUser: String,
        opearId: String
    ): Observable<HttpResult<InsertLeaveAddFlowBean>>? {

        // The company id always comes from the shared cache, never from the caller. Unlike
        // saveLeave, empty arguments here are still sent as "".
        val comId = _httpCommonCacheHelp.getCompanyId()
        val parameters = mutableMapOf<String, String>()
        parameters["comId"] = comId
        parameters["depId"] = depId
        parameters["flowKey"] = flowKey
        parameters["flowName"] = flowName
        parameters["nextUser"] = nextUser
        parameters["opearId"] = opearId

        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.insertLeaveAddFlow(parameterToJson(parameters))
        }
    }

    override fun getAuditFlowCheckBasicInfo(
        recordId: String,
        month: String,
        depId: String,
        userId: String
    ): Observable<HttpPageResult<QueryFlowCheckBasicInfoBean>>? {

        val parameters = mutableMapOf<String, String>()
        // N_A and N_C are the same keys saveLeave uses for recordId and month, so the lookup
        // matches on those saved values.
        parameters["N_A"] = recordId
        parameters["N_C"] = month
        parameters["DEP"] = depId
        parameters["UID"] = userId

        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.queryFlowCheckBasicInfo(parameterToJson(parameters))
        }
    }

    override fun passLeaveAudit(
        flowId: String,
        runningId: String,
        userId: String,
        nextUserId: String,
        nodeSetIdStr: String,
        comment: String
    ): Observable<HttpResult<Any>>? {

        val comId = _httpCommonCacheHelp.getCompanyId()
        val parameters = mutableMapOf<String, String>()
        parameters["flowId"] = flowId
        parameters["runningId"] = runningId
        // This endpoint takes the company id as companyId, while addFlow sends it as comId.
        parameters["companyId"] = comId
        parameters["userId"] = userId
        // An empty comment is sent as "同意". status is always "1" and isDelRunning always "false",
        // so this call can only approve.
        parameters["comment"] = comment.ifEmpty { "同意" }
        parameters["status"] = "1"
        parameters["isDelRunning"] = "false"
        parameters["nextUserId"] = nextUserId
        parameters["nodeSetIdStr"] = nodeSetIdStr

        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.flowStepHandle(parameterToJson(parameters))
        }
    }

    override fun noPassLeaveAudit(
        flowId: String,
        comment: String
    ): Observable<HttpResult<Any>>? {

        val parameters = mutableMapOf<String, String>()
        // This endpoint takes the flow id under the key ctrlId, not flowId.
        parameters["ctrlId"] = flowId
        // An empty comment is sent as "不同意", and pass is always "0", so this call only rejects.
        parameters["comment"] = comment.ifEmpty { "不同意" }
        parameters["pass"] = "0"

        return retrofitFactory?.run {
            obtainRetrofitApiService(ApiOilService::class.java)?.noPassLeaveAudit(parameterToJson(parameters))
        }
    }
}
