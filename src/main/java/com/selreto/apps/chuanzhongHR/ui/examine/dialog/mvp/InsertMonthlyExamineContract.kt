/*
 * Declares the MVP roles for recording a monthly examine evaluation. The presenter receives three
 * person ids and reads the other form values from the view's properties. It passes all of these,
 * plus the login user id, to the model. When the request succeeds, it calls
 * onInsertExamineSuccess.
 */
package com.selreto.apps.chuanzhongHR.ui.examine.dialog.mvp

import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

interface InsertMonthlyExamineContract {

    interface Model : BaseContract.Model {

        fun insertExamine(
            loginUserId: Int,
            personN_A: Int,
            personN_C: Int,
            personN_G: Int,
            erp: String,
            evaluateTypeId: Int,
            evaluateContent: String,
            examineDeductMarks:String,
            eventHappenDate: String,
            eventDescription: String
        ): Observable<HttpResult<Any>>?
    }

    interface View : BaseContract.View {
        /**
         * The presenter reads these properties when httpInsertExamine is called, so they must hold
         * the current form input at that moment.
         */
        val erp: String

        val evaluateTypeId: Int
        val evaluateContent: String
        val examineDeductMarks: String
        val eventHappenDate: String
        val eventDescription: String

        fun onInsertExamineSuccess()

    }

    interface Presenter : BaseContract.Presenter<View> {

        fun httpInsertExamine(
            personN_A: Int,
            personN_C: Int,
            personN_G: Int,
        )

    }

}
