/*
 * Runs the salary and bonus detail query. It reads the filters from the attached view and asks the
 * model for the observable. On success it passes the result data back to the view.
 */
package com.selreto.apps.chuanzhongHR.ui.salary.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class SalaryBonusDetailsPresenter : BasePresenter<SalaryBonusDetailsContract.View, SalaryBonusDetailsModel>() ,
    SalaryBonusDetailsContract.Presenter {

    /**
     * 获取工资奖金明细
     */
    override fun httpGetSalaryBonusDetails() {
        // No request is made when no view is attached.
        mView?.let {
            mModel?.getSalaryBonusDetails(type = it.getType(), it.getQueryStartMonth(),it.getQueryEndMonth(),it.getERP())
                ?.httpResult(mView,mModel) {result->
                    mView?.onGetSalaryBonusDetailsSuccess(result.data)
                }
        }
    }

    override fun createModel(): SalaryBonusDetailsModel {
        return SalaryBonusDetailsModel()
    }
}
