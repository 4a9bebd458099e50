/*
 * Builds the request parameters for a set of HR query lists and for a delete call, then hands each
 * request to ApiOilService obtained through retrofitFactory. Each query method fills a string map
 * with its filters and passes the map and the page number to parameterToJson before calling the
 * matching service method. Empty text fields and level values of -1 are left out of the map. Month
 * and year strings have their hyphens stripped first. Every public method returns null when
 * retrofitFactory or the service lookup yields null, because the call chain uses safe calls.
 */
package com.selreto.apps.chuanzhongHR.ui.query.mvp

import com.blankj.utilcode.util.GsonUtils
import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.QueryAttendanceBean
import com.selreto.apps.chuanzhongHR.data.QueryLeaveManageBean
import com.selreto.apps.chuanzhongHR.data.QueryMonthlyExamineBean
import com.selreto.apps.chuanzhongHR.data.QueryPersonnelBean
import com.selreto.apps.chuanzhongHR.data.QueryRevenueAccountBean
import com.selreto.apps.chuanzhongHR.data.QuerySalaryBean
import com.selreto.apps.chuanzhongHR.data.QueryTalentPoolBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class QueryResultModel : BaseModel(), QueryResultContract.Model {


    //处理时间格式
    private fun dateFormatConversion(date: String): String {
        val datas = date.split("-")
        return StringBuilder().apply {
            if (datas.isNotEmpty()) {
                datas.forEach {
                    append(it)
                }
            } else append(date)
        }.toString()
    }

    override fun deleteItem(values: List<String>):
            Observable<HttpResult<Any>>? {
        // The list of ids is serialized as a JSON array and sent as the raw body with a UTF-8 JSON
        // media type, not through parameterToJson.
        val requestBody: RequestBody = GsonUtils.toJson(values)
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.deleteQueryResultItem(requestBody)
    }

    override fun queryTalentPool(
        page: Int,
        uname: String,
        uerp: String,
        did: String,
        roleDep: String,
        talentType: String,
        flowState: String
    ): Observable<HttpResult<QueryTalentPoolBean>>? {
        // uname and uerp are sent only when non-empty, but did, roleDep, talentType and flowState
        // are always put, even as empty strings.
        val map = mutableMapOf<String, String>().apply {
            if (uname.isNotEmpty()) put("uname", uname)
            if (uerp.isNotEmpty()) put("uerp", uerp)
            put("did", did)
            put("roleDep", roleDep)
            put("talentType", talentType)
            put("flowState", flowState)
        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.queryPageListByWhere(parameterToJson(map, page))

    }

    override fun queryPersonnel(
        page: Int,
        name: String,
        erp: String,
        status: String,
        level1Na: Int,
        level2Na: Int,
        level3Na: Int,
        level4Na: Int
    ): Observable<HttpResult<QueryPersonnelBean>>? {
        val map = mutableMapOf<String, String>().apply {
            if (name.isNotEmpty()) put("name", name)
            if (erp.isNotEmpty()) put("erp", erp)
            // A level value of -1 means no level was chosen, so that key is left out of the map
            // rather than sent as "-1".
            if (level1Na != -1) put("level1", level1Na.toString())
            if (level2Na != -1) put("level2", level2Na.toString())
            if (level3Na != -1) put("level3", level3Na.toString())
            if (level4Na != -1) put("level4", level4Na.toString())
            // The two listed status strings map to 3 and 0. Any other text, including an empty
            // one, maps to 1.
            val state = when (status) {
                "离职" -> 3
                "禁止登录" -> 0
                else -> 1
            }
            put("state", state.toString())
            // depState is always sent as "1", whatever the other filters are.
            put("depState", "1")
        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.queryPersonnel(parameterToJson(map, page))

    }

    override fun querySalary(
        page: Int,
        userId: Int,
        startMonth: String,
        endMonth: String
    ): Observable<HttpResult<QuerySalaryBean>>? {
        val map = mutableMapOf<String, String>().apply {
            put("userId", userId.toString())
            // The month filter is added only when both ends are given. With just one end, no month
            // keys are sent at all. For example, "YYYY-MM" and "YYYY-MM" give month =
            // ["YYYYMM","YYYYMM"], plus the same two values as smonth and emonth.
            if (startMonth.isNotEmpty() && endMonth.isNotEmpty()) {
                val sM = dateFormatConversion(startMonth)
                val eM = dateFormatConversion(endMonth)
                put("month", GsonUtils.toJson(listOf(sM, eM)))
                put("smonth", sM)
                put("emonth", eM)
            }
        }

        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.querySalary(parameterToJson(map, page))

    }

    override fun queryRevenueAccount(
        page: Int,
        name: String,
        erp: String,
        levelNa: Int,
        startMonth: String,
        endMonth: String
    ): Observable<HttpResult<QueryRevenueAccountBean>>? {
        val map = mutableMapOf<String, String>().apply {
            // Here the single level value goes under "did" instead of a level key, and -1 still
            // means it is omitted.
            if (levelNa != -1) put("did", levelNa.toString())
            if (name.isNotEmpty()) put("uname", name)
            if (erp.isNotEmpty()) put("uerp", erp)
            if (startMonth.isNotEmpty() && endMonth.isNotEmpty()) {
                val sM = dateFormatConversion(startMonth)
                val eM = dateFormatConversion(endMonth)
                put("month", GsonUtils.toJson(listOf(sM, eM)))
                put("smonth", sM)
                put("emonth", eM)
            }
        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.queryRevenueAccount(parameterToJson(map, page))
    }

    override fun queryAttendance(
        page: Int,
        name: String,
        erp: String,
        levelNa: Int,
        month: String
    ): Observable<HttpResult<QueryAttendanceBean>>? {
        val map = mutableMapOf<String, String>().apply {
            if (levelNa != -1) put("did", levelNa.toString())
            if (name.isNotEmpty()) put("uname", name)
            if (erp.isNotEmpty()) put("uerp", erp)
            // Only one month is sent here, with its hyphens stripped, and state is fixed at "2".
            if (month.isNotEmpty()) {
                put("month", dateFormatConversion(month))
            }
            put("state", "2")
        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.queryAttendance(parameterToJson(map, page))
    }

    override fun queryMonthlyExamine(
        page: Int,
        name: String,
        levelNa: Int,
        year: String
    ): Observable<HttpResult<QueryMonthlyExamineBean>>? {
        val map = mutableMapOf<String, String>().apply {
            if (levelNa != -1) put("did", levelNa.toString())
            if (name.isNotEmpty()) put("name", name)
            // year is put even when empty, because dateFormatConversion turns "" into "". type is
            // always "1".
            put("year", dateFormatConversion(year))
            put("type", "1")
        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.queryMonthlyExamine(parameterToJson(map, page))
    }

    override fun queryLeaveManage(
        page: Int,
        name: String,
        erp: String,
        levelNa: Int
    ): Observable<HttpResult<QueryLeaveManageBean>>? {
        // Every filter here is optional. When none is given, the map stays empty and only the page
        // reaches parameterToJson.
        val map = mutableMapOf<String, String>().apply {
            if (levelNa != -1) put("did", levelNa.toString())
            if (name.isNotEmpty()) put("uname", name)
            if (erp.isNotEmpty()) put("uerp", erp)

        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.queryLeaveManage(parameterToJson(map, page))
    }
}
