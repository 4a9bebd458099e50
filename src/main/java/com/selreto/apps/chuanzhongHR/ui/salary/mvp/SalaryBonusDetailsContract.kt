/*
 * Defines the model, view and presenter roles for the salary and bonus detail query. The presenter
 * reads the filter values from the view and passes them to the model's request. The returned list
 * then goes back to the view.
 */
package com.selreto.apps.chuanzhongHR.ui.salary.mvp

import com.selreto.apps.chuanzhongHR.data.SalaryBonusDetailsBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult
import io.reactivex.rxjava3.core.Observable

interface SalaryBonusDetailsContract {

    interface Model : BaseContract.Model {
        /**
         * 获取工资奖金明细
         */
        fun getSalaryBonusDetails(
            type: Int,
            queryStartMonth: String,
            queryEndMonth: String,
            erp: String
        ): Observable<HttpPageResult<SalaryBonusDetailsBean>>?
    }

    interface View : BaseContract.View {

        /**
         * The model sends -1 as ALL=1; any other value is sent as the TYPE filter.
         */
        fun getType(): Int

        fun getQueryStartMonth(): String

        fun getQueryEndMonth(): String

        fun getERP(): String

        /**
         * 获取工资奖金明细成功
         */
        fun onGetSalaryBonusDetailsSuccess(data: MutableList<SalaryBonusDetailsBean>?)

    }

    interface Presenter : BaseContract.Presenter<View> {
        /**
         * 获取工资奖金明细
         */
        fun httpGetSalaryBonusDetails()

    }
}
