/*
 * Builds the talent pool requests: head image URL, employee info and talent pool selection. Each
 * one is a string map serialized with parameterToJson and sent through the Retrofit service from
 * retrofitFactory. Each method returns null when the factory or the service is null.
 */
package com.selreto.apps.chuanzhongHR.ui.salary.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.TalentDetailBean
import com.selreto.apps.chuanzhongHR.mvp.GetHeadUrlBean
import com.selreto.apps.chuanzhongHR.mvp.TalentPoolContract
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

class TalentPoolModel : BaseModel(), TalentPoolContract.Model {
    /**
     * 获取头像图片
     */
    override fun getHeadUrl(fileId: String): Observable<HttpResult<GetHeadUrlBean>>? {
        val data = mutableMapOf<String, String>()
        data["fileId"]=fileId
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getHeadUrl(parameterToJson(data))
    }

    /**
     * 获取员工信息，erp为空时按用户Id查询
     */
    override fun getUserInfo(userId: String, erp: String): Observable<HttpResult<UserInfoBean>>? {
        val data = mutableMapOf<String, String>()
        // An empty erp sends the user id under N_A; otherwise only erpEqual is sent, so the two
        // keys never appear together.
        if (erp.isEmpty()) {
            data["N_A"] = userId
        } else {
            data["erpEqual"] = erp
        }
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getUserInfo(parameterToJson(data))
    }

    /**
     * 获取人才池数据
     */
    override fun getSelect(na: String): Observable<HttpResult<TalentDetailBean>>? {
        val data = mutableMapOf<String, String>()
        // The select query uses the same N_A key as the user id lookup.
        data["N_A"]=na
        return   retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.getSelect(parameterToJson(data))
    }


}
