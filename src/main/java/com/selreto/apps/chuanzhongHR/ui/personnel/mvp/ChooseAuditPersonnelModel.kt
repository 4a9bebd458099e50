/*
 * Builds the request bodies for the personnel-choosing screen's two lookups and passes them to the
 * Retrofit service, returning the Observables for the presenter to subscribe to. Each method
 * returns null when retrofitFactory is null.
 */
package com.selreto.apps.chuanzhongHR.ui.personnel.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.ChooseAuditPersonnelBean
import com.selreto.apps.chuanzhongHR.data.PlatJobTypeBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

/**
 * 选择考勤人员页面 MVP MODEL
 */
class ChooseAuditPersonnelModel : BaseModel(), ChooseAuditPersonnelContract.Model {

    /**
     * 获取岗位
     */
    override fun getPlatJobType(): Observable<HttpPageResult<PlatJobTypeBean>>? {
        val parameter = mutableMapOf<String, String>().apply {
            /**是否可选**/
            put("isSelect", "true")
        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getPlatJobType(parameterToJson(parameter))
    }

    /**
     * 获取组织内员工
     * 额外参数（非空时才传）：
     * N_C: 用户所属的公司id
     * KEYS: 搜索关键字
     * N_B: 员工所在部门id
     * ROLE: 可查询员工的角色
     */
    override fun getAuditPersonnel(
        page: Int,
        workKey: String,
        nb: String,
        role: String
    ): Observable<HttpResult<ChooseAuditPersonnelBean>>? {
        // The company id comes from the shared cache rather than from the view. Like the other
        // fields, it is left out when empty: with workKey "" and nb "12", the map holds N_B plus
        // only those of companyId and role that are non-empty.
        val companyId = _httpCommonCacheHelp.getCompanyId()
        val parameter = mutableMapOf<String, String>().apply {
            if (workKey.isNotEmpty()) {
                /**搜索关键字*/
                put("KEYS", workKey)
            }
            if (companyId.isNotEmpty()) {
                /**公司id*/
                put("N_C", companyId)
            }
            if (nb.isNotEmpty()) {
                /**部门id*/
                put("N_B", nb)
            }
            if (role.isNotEmpty()) {
                /**选择人员的角色*/
                put("ROLE", role)
            }
        }
        // The page number goes to parameterToJson as its own argument and is never put in the map.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getAuditPersonnel(parameterToJson(parameter, page))
    }

}
