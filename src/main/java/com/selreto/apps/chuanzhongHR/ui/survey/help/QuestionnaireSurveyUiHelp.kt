/*
 * Builds and fills the questionnaire screen's header and footer views for
 * QuestionnaireSurveyActivity. Each create method inflates a fresh layout, keeps it in a field and
 * returns it. updateHeaderValue later writes into the stored header. It has no effect until
 * createHeaderView has run.
 */
package com.selreto.apps.chuanzhongHR.ui.survey.help

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.survey.QuestionnaireSurveyActivity
import com.selreto.common.themeUpdateBgQMUIDrawableCode

/**
 * 问卷调查相关UI
 */
class QuestionnaireSurveyUiHelp(private val activity: QuestionnaireSurveyActivity) {

    /**
     * Holds the most recent inflated header; calling createHeaderView again replaces it, and later
     * updates then go to the new view only.
     */
    private var headerView: View? = null
    private var footerView: View? = null

    /**
     * Inflates with a null parent and attachToRoot false, so the caller must add the view
     * somewhere itself.
     */
    fun createHeaderView(): View {
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_questionnaire_survey_header, null, false)
        return headerView!!
    }

    /**
     * The submit button's click passes the button itself to clickListener, not the footer.
     */
    fun createFooterView(clickListener: (View) -> Unit): View {
        footerView = LayoutInflater.from(activity).inflate(R.layout.view_questionnaire_survey_footer, null, false)
        // Read in pixels from the dimension resource and handed to themeUpdateBgQMUIDrawableCode
        // together with the current skin.
        val dp5 = activity.resources.getDimension(R.dimen.dp_5)
        footerView?.findViewById<QMUIRoundButton>(R.id.btn_questionnaire_survey_footer_submit)?.apply {
            text = "提交"
            themeUpdateBgQMUIDrawableCode(SkinManagerUtil.getInstance().getCurrentSkin(), dp5, false)
            skin { textColor(R.attr.app_skin_text_white_color) }
            setOnClickListener { clickListener(this) }
        }
        return footerView!!
    }

    /**
     * A null title is shown as an empty string.
     */
    fun updateHeaderValue(title: String?, tip: String?) {
        headerView?.findViewById<AppCompatTextView>(R.id.tv_questionnaire_survey_header_title)?.apply {
            text = title ?: ""
        }
        headerView?.findViewById<AppCompatTextView>(R.id.tv_questionnaire_survey_header_tip)?.apply {
            text = tip
            // The tip line is hidden when the tip is null or empty, so an empty tip takes no space
            // in the header.
            visibility = if (tip.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

}
