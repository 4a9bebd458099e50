/*
 * Binds a list of questionnaire questions into three levels of nested RecyclerViews. Each question
 * row shows a numbered title and a list of sub-items. Each sub-item shows its own number, its text
 * and its score from N_F, and then a list of answer options. Choosing an option is single-choice
 * within its sub-item, and the choice is stored in each answer's N_C2 field, where 1 marks the
 * selected option. updateHeaderCount sets the header offset that the question numbering subtracts
 * from each row position.
 */
package com.selreto.apps.chuanzhongHR.ui.survey.adapter

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.QuestionnaireSurveyBean
import com.selreto.common.decoration.AbelLinearItemDecoration
import com.selreto.common.utils.NumberUtil

/**
 * themeColor is a color resource id, not a color value: every use resolves it through
 * ContextCompat.getColor. The list starts with no data.
 */
class QuestionnaireSurveyAdapter(themeColor: Int) : BaseProviderMultiAdapter<QuestionnaireSurveyBean.Question>(null) {
    companion object {
        /**
         * getItemType matches these values against each Question's itemType to pick the provider
         * for a row.
         */
        const val item_type_check = 0
        const val item_type_judge = 1
        const val item_type_fill_in_the_blank = 2
        const val item_type_Q_A = 3
    }

    init {
        // Only the check provider is added here, so updateHeaderCount can cast the provider it
        // finds for item_type_check.
        addItemProvider(CheckItemProvider(themeColor))
    }

    override fun getItemType(data: List<QuestionnaireSurveyBean.Question>, position: Int): Int = data[position].itemType

    fun updateHeaderCount(headerCount: Int) {
        (getItemProvider(item_type_check) as CheckItemProvider).headerCount = headerCount
    }

    private class CheckItemProvider(private val themeColor: Int, var headerCount: Int = 0) : BaseItemProvider<QuestionnaireSurveyBean.Question>() {
        override val itemViewType: Int
            get() = item_type_check

        override val layoutId: Int
            get() = R.layout.list_item_questionnaire_survey

        override fun convert(helper: BaseViewHolder, item: QuestionnaireSurveyBean.Question) {
            // layoutPosition also counts header rows, so headerCount is subtracted to start
            // numbering at 1. For example, with headerCount 1 the first question sits at position
            // 1 and gets 1 - 1 + 1 = 1.
            helper.setText(R.id.tv_list_item_questionnaire_survey_title, "${NumberUtil.formatChinese(helper.layoutPosition - headerCount + 1)}、${item.C_A}")
            initRecyclerView(helper.getViewOrNull<RecyclerView>(R.id.rv_list_item_questionnaire_survey), item.childs)
        }

        private fun initRecyclerView(rv: RecyclerView?, list: List<QuestionnaireSurveyBean.Question.Child>?) {
            // A new child adapter is made on every bind and replaces whatever adapter a recycled
            // view held before.
            val adapter = QuestionChildAdapter(themeColor)
            rv?.let {
                // Recycled views keep their decorations, so spacing is added only once; otherwise
                // it would stack up with each rebind.
                if (it.itemDecorationCount == 0) {
                    val spacing = it.context.resources.getDimension(R.dimen.dp_5).toInt()
                    it.addItemDecoration(AbelLinearItemDecoration(spacing))
                }
                // Disabling nested scrolling keeps the inner list from taking scroll gestures away
                // from the outer list.
                it.isNestedScrollingEnabled = false
                it.adapter = adapter
            }
            adapter.setList(list)
        }

        private class QuestionChildAdapter(private val themeColor: Int) : BaseQuickAdapter<QuestionnaireSurveyBean.Question.Child, BaseViewHolder>(R.layout.list_item_questionnaire_survey_child) {
            override fun convert(holder: BaseViewHolder, item: QuestionnaireSurveyBean.Question.Child) {
                // Numbering here starts again at 1 for each question, because
                // holder.layoutPosition is the position within this inner list.
                holder.setText(R.id.tv_list_item_questionnaire_survey_child_title, "${holder.layoutPosition + 1}. ${item.C_A}（${item.N_F}分）")
                initRecyclerView(holder.getViewOrNull<RecyclerView>(R.id.rv_list_item_questionnaire_survey_child), item)
            }

            private fun initRecyclerView(rv: RecyclerView?, item: QuestionnaireSurveyBean.Question.Child) {
                val adapter = ChildCheckAdapter(themeColor)
                rv?.let {
                    if (it.itemDecorationCount == 0) {
                        val spacing = it.context.resources.getDimension(R.dimen.dp_15).toInt()
                        // The zero spacing leaves no gap between options, and only the left and
                        // right edges get the dp_15 inset.
                        val linearItemDecoration = AbelLinearItemDecoration(0)
                        linearItemDecoration.setLeftEdgeSpacing(spacing)
                        linearItemDecoration.setRightEdgeSpacing(spacing)
                        it.addItemDecoration(linearItemDecoration)
                    }
                    it.isNestedScrollingEnabled = false
                    it.adapter = adapter
                }
                adapter.setList(item.answers)
                // The listener is set on the fresh adapter each time, so clicks always reach the
                // list that is currently shown.
                adapter.setOnItemClickListener { _, _, position ->
                    adapter.updateSelectPosition(position)
                }
            }

            private class ChildCheckAdapter(private val themeColor: Int) : BaseQuickAdapter<QuestionnaireSurveyBean.Question.Child.Answer, BaseViewHolder>(R.layout.list_item_questionnaire_survey_child_check) {

                /**
                 * Marks one answer as chosen and clears the previous one, so at most one option
                 * per sub-item is marked. For example, with option 0 selected and option 2
                 * clicked, option 0 gets N_C2 = 0 and option 2 gets N_C2 = 1. Each change is sent
                 * as a payload, so only the payload convert runs for those rows. Clicking the
                 * option that is already selected returns early, so it cannot be unselected.
                 */
                fun updateSelectPosition(position: Int){
                    val selectPosition = getSelectPosition()
                    if(selectPosition == position){
                        return
                    }
                    if(selectPosition != -1){
                        data[selectPosition].apply {
                            N_C2 = 0
                            notifyItemChanged(selectPosition, this)
                        }
                    }
                    data[position].apply {
                        N_C2 = 1
                        notifyItemChanged(position, this)
                    }
                }

                /**
                 * Returns the first index whose N_C2 is 1, or -1 if there is none. If several
                 * answers arrive already marked, a click clears only the first of them.
                 */
                private fun getSelectPosition(): Int {
                    data.forEachIndexed { index, answer ->
                        if(answer.N_C2 == 1){
                            return index
                        }
                    }
                    return -1
                }

                override fun convert(holder: BaseViewHolder, item: QuestionnaireSurveyBean.Question.Child.Answer) {

                    holder.getViewOrNull<AppCompatImageView>(R.id.iv_list_item_questionnaire_survey_child_check)?.apply { imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, themeColor)) }
                    // The divider is hidden on the last option only.
                    holder.setText(R.id.tv_list_item_questionnaire_survey_child_check, item.C_A)
                            .setVisible(R.id.line_list_item_questionnaire_survey_child_check, holder.layoutPosition != data.size - 1)


                    updateImageRes(holder.getViewOrNull<AppCompatImageView>(R.id.iv_list_item_questionnaire_survey_child_check), item)
                    updateTextColor(holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_questionnaire_survey_child_check), item)
                }

                /**
                 * On a payload update only the icon and text color are refreshed, because
                 * selection is the only state that updateSelectPosition changes.
                 */
                override fun convert(holder: BaseViewHolder, item: QuestionnaireSurveyBean.Question.Child.Answer, payloads: List<Any>) {
                    super.convert(holder, item, payloads)
                    updateImageRes(holder.getViewOrNull<AppCompatImageView>(R.id.iv_list_item_questionnaire_survey_child_check), item)
                    updateTextColor(holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_questionnaire_survey_child_check), item)
                }

                private fun updateImageRes(iv: AppCompatImageView?, item: QuestionnaireSurveyBean.Question.Child.Answer) {
                    iv?.setImageResource(if (item.N_C2 == 1) R.mipmap.iv_login_check_select else R.mipmap.iv_login_check_normal)
                }

                private fun updateTextColor(tv: AppCompatTextView?, item: QuestionnaireSurveyBean.Question.Child.Answer) {
                    tv?.apply {
                        // The selected option's text uses the theme color, and every other option
                        // uses color_333333.
                        val color = if (item.N_C2 == 1) themeColor else R.color.color_333333
                        setTextColor(ContextCompat.getColor(context, color))
                    }
                }
            }
        }
    }

    private class JudgeItemProvider : BaseItemProvider<QuestionnaireSurveyBean.Question>() {
        override val itemViewType: Int
            get() = item_type_judge

        override val layoutId: Int
            get() = R.layout.list_item_questionnaire_survey_type_error

        override fun convert(helper: BaseViewHolder, item: QuestionnaireSurveyBean.Question) {
        }
    }

    private class FillInTheBlankItemProvider : BaseItemProvider<QuestionnaireSurveyBean.Question>() {
        override val itemViewType: Int
            get() = item_type_fill_in_the_blank

        override val layoutId: Int
            get() = R.layout.list_item_questionnaire_survey_type_error

        override fun convert(helper: BaseViewHolder, item: QuestionnaireSurveyBean.Question) {
        }
    }

    private class QAItemProvider : BaseItemProvider<QuestionnaireSurveyBean.Question>() {
        override val itemViewType: Int
            get() = item_type_Q_A

        override val layoutId: Int
            get() = R.layout.list_item_questionnaire_survey_type_error

        override fun convert(helper: BaseViewHolder, item: QuestionnaireSurveyBean.Question) {
        }
    }

}
