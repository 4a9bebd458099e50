/*
 * Defines the MVP contract for loading query filter options. The Presenter starts a request, the
 * Model builds its Observable, and results come back through View callbacks, since neither
 * Presenter method returns data.
 */
package com.selreto.apps.chuanzhongHR.ui.query.mvp

import com.selreto.apps.chuanzhongHR.data.InventoryListBean
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult
import io.reactivex.rxjava3.core.Observable

/**
 * 查询条件选择
 *
 */
interface QueryConditionContract {

    interface Model : BaseContract.Model {
        //查询组织结构
        fun getOrganizationalStructure(): Observable<HttpPageResult<OrganizationalStructureBean>>?
        //人才库查询部分条件
        fun getSystemSetTypes(cName: String): Observable<HttpPageResult<InventoryListBean>>?
    }

    interface View : BaseContract.View {
        fun onGetOrganizationalStructureSuccess(list: MutableList<OrganizationalStructureBean>?)
        /**
         * Gets cName back along with the list, so one View can tell which condition set a result
         * belongs to.
         */
        fun onGetTalentPoolSuccess(list: MutableList<InventoryListBean>?, cName: String)
    }

    interface Presenter : BaseContract.Presenter<View> {
        //查询组织结构
        fun httpGetOrganizationalStructure()

        //人才库查询部分条件
        fun httpGetTalentPool(cName: String)
    }

}
