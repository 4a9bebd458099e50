/*
 * Builds the salary and bonus detail request from the view's filters and sends it through the
 * Retrofit service from retrofitFactory. The type, ERP and optional month range are put under
 * string keys, and the map is serialized with parameterToJson.
 */
package com.selreto.apps.chuanzhongHR.ui.salary.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.SalaryBonusDetailsBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import io.reactivex.rxjava3.core.Observable

class SalaryBonusDetailsModel : BaseModel(),
    SalaryBonusDetailsContract.Model {

    /**
     * 去掉日期中的“-”，如2024-05 转换成202405
     */
    private fun dateFormatConversion(date: String): String {
        // For "2024-05" the parts are "2024" and "05", which are joined back as "202405"; a date
        // with no dash comes back as it was.
        val list = date.split("-")
        val stringBuilder = StringBuilder()
        list.forEach {
            stringBuilder.append(it)
        }
        if (list.isNotEmpty()){
            return stringBuilder.toString()
        }
        return date
    }


    /**
     * 获取工资奖金明细
     */
    override fun getSalaryBonusDetails(
        type: Int,
        queryStartMonth: String,
        queryEndMonth: String,
        erp: String
    ): Observable<HttpPageResult<SalaryBonusDetailsBean>>? {
        val data = mutableMapOf<String, String>()
        // A type of -1 sends ALL=1 instead of TYPE, so the two keys never appear together.
        if (type==-1){
            data["ALL"]="1"
        }else{
            data["TYPE"]="$type"
        }
        data["ERP"]=erp
        // The month range is sent only when both ends are non-empty; if either one is empty,
        // neither month key is added.
        if (queryStartMonth.isNotEmpty() && queryEndMonth.isNotEmpty()){
            data["smonth"]=dateFormatConversion(queryStartMonth)
            data["emonth"]=dateFormatConversion(queryEndMonth)
        }
        // Returns null when retrofitFactory or the obtained service is null, which the nullable
        // Observable in the contract allows.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.querySalaryBonusDetails(parameterToJson(data))
    }

}
