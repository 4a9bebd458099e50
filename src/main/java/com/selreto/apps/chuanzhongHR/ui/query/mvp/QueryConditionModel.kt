/*
 * Builds the two filter-option requests as JSON bodies and returns the Observables from the
 * ApiOilService proxy. Each call builds a fresh map, so nothing carries over between requests.
 */
package com.selreto.apps.chuanzhongHR.ui.query.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.InventoryListBean
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpPageResult
import io.reactivex.rxjava3.core.Observable

class QueryConditionModel : BaseModel(), QueryConditionContract.Model {

    //查询组织架构
    override fun getOrganizationalStructure(): Observable<HttpPageResult<OrganizationalStructureBean>>? {
        // The filters state=1 and virtual=0 are fixed here, so callers cannot change them.
        // LinkedHashMap keeps them in insertion order when iterated.
        val bodyBuild = LinkedHashMap<String, String>()
        bodyBuild.put("state", "1")
        bodyBuild.put("virtual", "0")
        // Yields null when retrofitFactory returns null, and then no request is made.
        return retrofitFactory
            ?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getOrganizationalStructure(parameterToJson(bodyBuild))
    }

    //人才库查询部分条件
    override fun getSystemSetTypes(cName: String): Observable<HttpPageResult<InventoryListBean>>? {
        val bodyBuild = LinkedHashMap<String, String>()
        // C_TYPE is a constant, so only C_NAME varies between calls. For example,
        // getSystemSetTypes("x") sends the fixed C_TYPE with C_NAME=x.
        bodyBuild.put("C_TYPE", "绩效考核薪酬策略")
        bodyBuild.put("C_NAME", cName)
        return retrofitFactory
            ?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getSystemSetTypes(parameterToJson(bodyBuild))
    }
}
