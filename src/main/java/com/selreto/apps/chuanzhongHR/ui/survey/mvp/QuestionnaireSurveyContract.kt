/*
 * Declares the MVP roles for the questionnaire screen. The Presenter sends its calls through the
 * Model's Observables and reports success back through View callbacks.
 */
package com.selreto.apps.chuanzhongHR.ui.survey.mvp

import com.selreto.apps.chuanzhongHR.data.QuestionnaireSurveyBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

interface QuestionnaireSurveyContract {

    interface Model : BaseContract.Model {
        /**
         * The argument order here is jsonForm then pna, the reverse of Presenter.httpEndAnswer.
         */
        fun endAnswer(jsonForm: String, pna: String): Observable<HttpResult<Any>>?
        fun getQuestionnaireSurvey(na: String, pna: String): Observable<HttpResult<QuestionnaireSurveyBean>>?
    }

    interface View : BaseContract.View {
        fun onEndAnswerSuccess()
        fun onGetQuestionnaireSurveySuccess(bean: QuestionnaireSurveyBean?)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun httpEndAnswer(pna: String, jsonForm: String)
        fun httpGetQuestionnaireSurvey(pna: String, na: String)
    }

}
