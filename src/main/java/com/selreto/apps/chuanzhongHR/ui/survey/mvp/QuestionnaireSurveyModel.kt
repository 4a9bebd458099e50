/*
 * Builds the questionnaire request bodies and issues them through ApiOilService. Each method puts
 * its fields into a string map, converts it with parameterToJson, and returns the service's
 * Observable, or null if no service is available.
 */
package com.selreto.apps.chuanzhongHR.ui.survey.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.data.QuestionnaireSurveyBean
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

class QuestionnaireSurveyModel : BaseModel(), QuestionnaireSurveyContract.Model {

    /*提交问卷调查*/
    override fun endAnswer(jsonForm: String, pna: String): Observable<HttpResult<Any>>? {
        // A LinkedHashMap keeps FORM before PNA in insertion order when the map goes to
        // parameterToJson.
        val map = LinkedHashMap<String, String>()
        map["FORM"] = jsonForm
        map["PNA"] = pna
        // Null-safe calls yield null when retrofitFactory or the obtained service is null.
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)?.endAnswer(parameterToJson(map))
    }

    /*获取问卷调查*/
    override fun getQuestionnaireSurvey(na: String, pna: String): Observable<HttpResult<QuestionnaireSurveyBean>>? {
        val map = LinkedHashMap<String, String>()
        map["N_A"] = na
        map["PNA"] = pna
        // TYPE is always sent as the constant "1" for this fetch.
        map["TYPE"] = "1"
        return retrofitFactory?.obtainRetrofitApiService(ApiOilService::class.java)?.getQuestionnaireSurvey(parameterToJson(map))
    }
}
