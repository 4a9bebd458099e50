/*
 * Builds the request body for inserting a monthly examine evaluation and sends it to the API
 * service. Each argument goes into a string-keyed map, and every number is converted to text. The
 * creation time is read from the clock, and the status and examine-type codes are fixed at "1".
 * The map then goes through parameterToJson before the service call.
 */
package com.selreto.apps.chuanzhongHR.ui.examine.dialog.mvp

import com.blankj.utilcode.util.TimeUtils
import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

class InsertMonthlyExamineModel : BaseModel(), InsertMonthlyExamineContract.Model {

    override fun insertExamine(
        loginUserId: Int,
        personN_A: Int,
        personN_C: Int,
        personN_G: Int,
        erp: String,
        evaluateTypeId: Int,
        evaluateContent: String,
        examineDeductMarks: String,
        eventHappenDate: String,
        eventDescription: String,
    ): Observable<HttpResult<Any>>? {
        // TimeUtils formats the current time with its default pattern, so D_A and D_B can use
        // different formats.
        val currentDate = TimeUtils.millis2String(System.currentTimeMillis())
        val map = mutableMapOf<String, String>()
        // The three free-text fields are added only when non-empty, so an empty value is left out
        // of the payload instead of being sent as "".
        if (evaluateContent.isNotEmpty()) {
            map["C_B"] = evaluateContent // 评价描述
        }
        if (eventDescription.isNotEmpty()) {
            map["C_C"] = eventDescription // 评价事件描述
        }
        if (erp.isNotEmpty()) {
            map["C_G"] = erp  // 被考核人编号
        }
        map["D_A"] = currentDate // 评价创建时间(当前时间)
        map["D_B"] = eventHappenDate // 评价日期(月份时间)
        map["N_I"] = loginUserId.toString() // 考核人 loginUserId
        map["N_B"] = "1" // 状态 (1.正常)
        map["N_C"] = personN_C.toString() // 被考核人
        // Takes the month, the part of eventHappenDate (yyyy-MM-dd) after the first "-". A date
        // without one gives "".
        map["N_D"] = eventHappenDate.split("-").getOrNull(1) ?: "" // 评价月份
        map["N_E"] = personN_A.toString() // 员工ID（被考核人）
        map["N_F"] = personN_G.toString() // 部门ID（被考核人）
        map["N_J"] = examineDeductMarks // 本月绩效扣分
        map["N_G"] = "1" // 考核类型编号 (1.每月考核)
        map["N_M"] = evaluateTypeId.toString() // 评价类型ID
        // Returns null without sending anything when either retrofitFactory or the service it
        // yields is null.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.insertMonthlyExamineEvaluateType(parameterToJson(map))
    }

}
