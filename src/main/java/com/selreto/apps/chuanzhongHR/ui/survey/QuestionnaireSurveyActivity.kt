/*
 * Loads a questionnaire for the two ids passed in the intent, shows its questions in a
 * RecyclerView and posts the whole bean back as JSON. Control runs createLater → presenter request
 * → onGetQuestionnaireSurveySuccess, which keeps the bean in mDataBean, adds the header and
 * footer, then fills the list. The footer button calls clickSubmit, which checks every child
 * before calling httpEndAnswer, and onEndAnswerSuccess closes the screen. mDataBean is the state
 * shared between the load callback and the submit step.
 */
package com.selreto.apps.chuanzhongHR.ui.survey

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.QuestionnaireSurveyBean
import com.selreto.apps.chuanzhongHR.ui.survey.adapter.QuestionnaireSurveyAdapter
import com.selreto.apps.chuanzhongHR.ui.survey.help.QuestionnaireSurveyUiHelp
import com.selreto.apps.chuanzhongHR.ui.survey.mvp.QuestionnaireSurveyContract
import com.selreto.apps.chuanzhongHR.ui.survey.mvp.QuestionnaireSurveyPresenter
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.common.decoration.AbelLinearItemDecoration

/**
 *describe:问卷调查
 */
class QuestionnaireSurveyActivity
    :BaseMvpActivity<QuestionnaireSurveyContract.View, QuestionnaireSurveyPresenter>()
    ,QuestionnaireSurveyContract.View
{
    companion object {
        const val PARAMETER_N_A = "PARAMETER_N_A"// <String>
        const val PARAMETER_PNA = "PARAMETER_PNA"// <String>
    }

    // Falls back to an empty string when the extra is missing; createLater treats empty as fatal.
    private val _extrasNA by lazy {
        intent.extras?.getString(PARAMETER_N_A,"") ?: ""
    }

    // Unlike _extrasNA, this value is never checked and may reach the presenter empty.
    private val _extrasPNA by lazy {
        intent.extras?.getString(PARAMETER_PNA,"") ?: ""
    }

    private val _uiHelp by lazy {
        QuestionnaireSurveyUiHelp(this)
    }

    private val _themeColor by lazy {
        SkinManagerUtil.getInstance().getSkinThemeColor()
    }

    private val mAdapter by lazy {
        QuestionnaireSurveyAdapter(_themeColor)
    }

    private var mDataBean:QuestionnaireSurveyBean? = null

    //<editor-fold desc="base init .....">
    override fun createPresenter(): QuestionnaireSurveyPresenter
    = QuestionnaireSurveyPresenter()

    override fun afterLayoutRes(): Int
    = R.layout.activity_questionnaire_survey

    override fun createLater() {
        // Finishes before any view or adapter setup, so no request is made.
        if (_extrasNA.isEmpty()){
            LogUtils.e("PARAMETER_N_A <String> is null")
            finish()
            return
        }
        setToolbarNavigationTitle(findViewById(R.id.toolbar_questionnaire_survey), "问卷调查")
        initRecyclerView()
        // The request is posted to the root view's queue; if the root view is not found, no load
        // starts.
        findViewById<LinearLayoutCompat>(R.id.root_questionnaire_survey)?.post {
            showLoading()
            mPresenter?.httpGetQuestionnaireSurvey(_extrasPNA, _extrasNA)
        }
    }
    //</editor-fold>

    //<editor-fold desc="methods [http]">
    //结束答题成功
    override fun onEndAnswerSuccess() {
        showMsg("已提交问卷调查")
        finish()
    }

    //获取问卷调查数据
    override fun onGetQuestionnaireSurveySuccess(bean: QuestionnaireSurveyBean?) {
        mDataBean = bean
        updateAdapterHeaderViews(bean)
        _uiHelp.updateHeaderValue(mDataBean?.C_A, mDataBean?.C_B)
        // onEach sets the item type on each question and returns the same list, so the adapter
        // shows the question objects that mDataBean holds.
        mAdapter.setList(mDataBean?.questions?.onEach {
            it.itemType = QuestionnaireSurveyAdapter.item_type_check
        })
    }

    // Also hides the loading shown in createLater when clickSubmit reports a validation error.
    override fun showError(error: String) {
        super.showError(error)
        hideLoading()
    }
    //</editor-fold>

    //<editor-fold desc="methods">

    private fun initRecyclerView(){
        //set empty view
        mAdapter.setEmptyView(R.layout.view_empty_data)
        findViewById<RecyclerView>(R.id.rv_questionnaire_survey)?.adapter = mAdapter
        // Called with no bean, so it returns at once; header and footer appear only after data
        // arrives.
        updateAdapterHeaderViews()
    }

    private fun updateAdapterHeaderViews(bean: QuestionnaireSurveyBean? = null){
        // With no questions, only the empty view is shown and there is no submit footer.
        if (bean == null || bean.questions.isNullOrEmpty()){ return }
        mAdapter.addHeaderView(_uiHelp.createHeaderView())
        mAdapter.addFooterView(_uiHelp.createFooterView {
            clickSubmit()
        })
        val dp10 = resources.getDimension(R.dimen.dp_10).toInt()
        // Counts the views in the header layout, for example 1 after one addHeaderView, so the
        // adapter and the divider skip that many rows.
        val headSize = mAdapter.headerLayout?.childCount ?: 0
        mAdapter.updateHeaderCount(headSize)//更新adapter headView size
        findViewById<RecyclerView>(R.id.rv_questionnaire_survey)?.addItemDecoration(
            //更新divider
            AbelLinearItemDecoration(dp10).apply { setHeadCount(headSize) }
        )
    }

    private fun clickSubmit(){
        if (mDataBean == null){
            showError("暂未获取问卷调查数据")
            return
        }
        // Stops at the first unchecked child in question order, so only that one is reported.
        for (i in 0 until (mDataBean?.questions?.size ?: 0)){
            val question = mDataBean?.questions?.get(i)
            for (j in 0 until (question?.childs?.size ?: 0)){
                val child = question?.childs?.get(j)
                // A null child gives null, not false, so it never blocks submission.
                if (child?.isCheck() == false){
                    showError("${child.C_A},未选择")
                    return
                }
            }
        }
        //post
        mPresenter?.httpEndAnswer(_extrasPNA, GsonUtils.toJson(mDataBean))
    }
    //</editor-fold>

}
