/*
 * Reads the query parameters from the attached view and hands them to ChooseAuditPersonnelModel.
 * Through the httpResult extension, it passes the unwrapped response data back to the view's
 * success callbacks.
 */
package com.selreto.apps.chuanzhongHR.ui.personnel.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

/**
 * 选择考勤人员页面 MVP PRESENTER
 */
class ChooseAuditPersonnelPresenter :
    BasePresenter<ChooseAuditPersonnelContract.View, ChooseAuditPersonnelModel>(),
    ChooseAuditPersonnelContract.Presenter {

    override fun createModel(): ChooseAuditPersonnelModel {
        return ChooseAuditPersonnelModel()
    }

    /**
     * 获取岗位
     */
    override fun httpGetPlatJobType() {
        mModel?.getPlatJobType()?.httpResult(mView, mModel) {
            mView?.onGetPlatJobTypeSuccess(it.data)
        }
    }

    /**
     * 获取组织内员工
     */
    override fun httpGetAuditPersonnel() {
        // When no view is attached, nothing is requested. When the response data is null, the
        // callback gets a null list and a total of 0.
        mView?.let {
            mModel?.getAuditPersonnel(
                it.getPage(),
                it.getWorkKey(),
                it.getNB(),
                it.getRole()
            )?.httpResult(mView, mModel) {
                mView?.onGetAuditPersonnelSuccess(it.data?.list, it.data?.total ?: 0)
            }
        }
    }
}
