package com.selreto.apps.chuanzhongHR.ui.personnel.mvp

import com.selreto.apps.chuanzhongHR.data.ChooseAuditPersonnelBean
import com.selreto.apps.chuanzhongHR.data.PlatJobTypeBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

/**
 * 选择考勤人员页面 MVP 契约类
 */
interface ChooseAuditPersonnelContract {

    /**
     * 视图的接口类
     */
    interface View : BaseContract.View {
        /**
         * 搜索关键字
         */
        fun getWorkKey(): String

        /**
         * 组织ID
         */
        fun getNB(): String

        /**
         * 请求页码
         */
        fun getPage(): Int

        /**
         * 选择人员角色。
         * 主要用来筛选通讯录
         */
        fun getRole(): String


        /**
         * 获取通讯录分页数据（回调）
         */
        fun onGetAuditPersonnelSuccess(list: MutableList<ChooseAuditPersonnelBean.ListChildBean>?, total: Int)

        /**
         * 获取岗位角色（回调）
         */
        fun onGetPlatJobTypeSuccess(list: MutableList<PlatJobTypeBean>?)
    }

    /**
     * 模型接口类
     */
    interface Model : BaseContract.Model {

        /**
         * 获取组织内员工
         */
        fun getAuditPersonnel(
            page: Int,
            workKey: String,
            nb: String,
            role: String
        ): Observable<HttpResult<ChooseAuditPersonnelBean>>?
        
        /**
         * 获取岗位
         */
        fun getPlatJobType(): Observable<HttpPageResult<PlatJobTypeBean>>?
    }

    /**
     * 中间调节类
     */
    interface Presenter : BaseContract.Presenter<View> {

        /**
         * 获取组织内员工
         */
        fun httpGetAuditPersonnel()

        /**
         * 获取岗位
         */
        fun httpGetPlatJobType()
    }
}
