/*
 * Connects the questionnaire View to QuestionnaireSurveyModel. It starts each request and, on
 * success, forwards the result to the matching View callback through the httpResult extension.
 */
package com.selreto.apps.chuanzhongHR.ui.survey.mvp

import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class QuestionnaireSurveyPresenter : BasePresenter<QuestionnaireSurveyContract.View, QuestionnaireSurveyModel>(), QuestionnaireSurveyContract.Presenter {

    override fun createModel(): QuestionnaireSurveyModel {
        return QuestionnaireSurveyModel()
    }

    override fun httpEndAnswer(pna: String, jsonForm: String) {
        // The pna and jsonForm arguments are swapped into the Model's order; if the Model returns
        // null, nothing is sent.
        mModel?.endAnswer(jsonForm, pna)?.httpResult(mView, mModel) {
            mView?.onEndAnswerSuccess()
        }
    }

    override fun httpGetQuestionnaireSurvey(pna: String, na: String) {
        mModel?.getQuestionnaireSurvey(na, pna)?.httpResult(mView, mModel) {
            // Only the data field of the response reaches the View, and it may be null.
            mView?.onGetQuestionnaireSurveySuccess(it.data)
        }
    }

}
