/*
 * Sends a monthly examine evaluation on behalf of the logged-in user. It combines the person ids
 * it is given with the view's form values and the cached login user id. It then passes the model's
 * observable to the httpResult extension without a loading indicator, and tells the view on
 * success.
 */
package com.selreto.apps.chuanzhongHR.ui.examine.dialog.mvp

import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class InsertMonthlyExaminePresenter :
    BasePresenter<InsertMonthlyExamineContract.View, InsertMonthlyExamineModel>(),
    InsertMonthlyExamineContract.Presenter {

    private val loginCacheHelp: LoginCacheHelp by lazy { LoginCacheHelp() }

    override fun createModel() = InsertMonthlyExamineModel()

    private fun getUserId(): Int {
        val loginResult: LoginResultBean? = loginCacheHelp.getLoginResult()
        // Falls back to -1 when there is no cached login result or user, and that -1 is still sent
        // as the examiner id.
        return loginResult?.user?.id ?: -1
    }

    override fun httpInsertExamine(
        personN_A: Int,
        personN_C: Int,
        personN_G: Int,
    ) {
        // Does nothing if no view is attached, so no request is made.
        mView?.let { view ->
            mModel?.insertExamine(
                loginUserId = getUserId(),
                personN_A = personN_A,
                personN_C = personN_C,
                personN_G = personN_G,
                erp = view.erp,
                evaluateTypeId = view.evaluateTypeId,
                evaluateContent = view.evaluateContent,
                examineDeductMarks = view.examineDeductMarks,
                eventHappenDate = view.eventHappenDate,
                eventDescription = view.eventDescription
            )?.httpResult(
                mView = getMView(),
                mModel = getMModel(),
                isShowLoading = false
            ) {
                // Looks the view up again instead of using the captured one, so a view detached
                // before the response arrives gets no callback.
                getMView()?.onInsertExamineSuccess()
            }
        }
    }

}
