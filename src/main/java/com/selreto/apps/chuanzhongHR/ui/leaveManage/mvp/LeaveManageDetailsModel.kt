/*
 * Builds the two leave-detail requests. Each one fills an ordered string map, turns it into JSON
 * with parameterToJson and passes it to the matching ApiOilService method.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsAuditBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

class LeaveManageDetailsModel : BaseModel(), LeaveManageDetailsContract.Model {

    override fun getLeaveInfo(isAudit: Boolean, na :Int): Observable<HttpResult<LeaveManageDetailsBean>>? {
        val parameter: MutableMap<String, String> = LinkedHashMap()
        // The same number goes under a different key depending on isAudit. For example, na = 12
        // with isAudit false sends {"N_A":"12"}, and with isAudit true it sends {"N_G":"12"}.
        if (isAudit){
            parameter["N_G"] = na.toString()
        }else{
            parameter["N_A"] = na.toString()
        }

        // If retrofitFactory is null, this method returns null and no request is made.
        val httpService = retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
        return httpService?.getLeaveManageDetails(parameterToJson(parameter))
    }

    override fun getLeaveAudit(ng :String, nodeName :String):Observable<HttpResult<LeaveManageDetailsAuditBean>>? {
        val parameter: MutableMap<String, String> = LinkedHashMap()
        // The view's getNG value is sent under the key ctrlId.
        parameter["ctrlId"] = ng
        parameter["nodeName"] = nodeName
        val httpService = retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
        return httpService?.getLeaveManageDetailsAudit(parameterToJson(parameter))
    }
}
