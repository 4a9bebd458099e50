/*
 * Connects the query-condition View to QueryConditionModel. Each method asks the model for an
 * Observable and hands the result to a View callback through httpResult.
 */
package com.selreto.apps.chuanzhongHR.ui.query.mvp

import com.blankj.utilcode.util.GsonUtils
import com.selreto.apps.chuanzhongHR.data.InventoryListBean
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class QueryConditionPresenter : BasePresenter<QueryConditionContract.View, QueryConditionModel>(),
    QueryConditionContract.Presenter {

    override fun createModel(): QueryConditionModel = QueryConditionModel()

    //查询组织结构
    override fun httpGetOrganizationalStructure() {
        // If mModel is null or returns no Observable, no request starts and the View gets no
        // callback.
        mModel?.getOrganizationalStructure()?.httpResult(mView, mModel) { bean ->
            mView?.onGetOrganizationalStructureSuccess(bean.data)
        }
    }

    //人才库查询部分条件
    override fun httpGetTalentPool(cName: String) {
        mModel?.getSystemSetTypes(cName)?.httpResult(mView, mModel) { bean ->
            val listType =  GsonUtils.getListType(InventoryListBean::class.java)
            // The list is parsed from bean.msg as a JSON array, not taken from bean.data as in the
            // organization call.
            val list = GsonUtils.fromJson<MutableList<InventoryListBean>>(bean.msg, listType)
            mView?.onGetTalentPoolSuccess(list, cName)
        }
    }
}
