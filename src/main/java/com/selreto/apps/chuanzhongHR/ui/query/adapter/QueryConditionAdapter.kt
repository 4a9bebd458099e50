/*
 * Holds the rows of a query-condition form: free-text rows that are edited in place, and choice
 * rows that display a picked value. Rows are found by label, so updateLabelToItem lets a caller
 * set a chosen text or organisational structure entry and redraw only that row. Typed input is
 * written back into each bean's value, so the data list always reflects the form's current state.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import android.text.Editable
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.common.view.AbelEditText

class QueryConditionAdapter : BaseMultiItemQuickAdapter<QueryConditionBean, BaseViewHolder>() {

    companion object {
        const val type_input: Int = 177
        const val type_choose: Int = 178
    }

    /**
     * When this is 3, input rows are bound with setEditor(false). Any other value, including the
     * default -1, passes true.
     */
    var authorityLev = -1

    init {
        addItemType(type_input, R.layout.list_item_query_condition_type_input)
        addItemType(type_choose, R.layout.list_item_query_condition_type_choose)
    }

    /**
     * 更新 label 对应 item 的值
     */
    fun updateLabelToItem(
        label: String,
        value: String? = "",
        chooseOrganizationalStructureBean: OrganizationalStructureBean? = null
    ) {
        // Labels act as keys. With duplicate labels, only the first matching row is updated; an
        // unknown label does nothing.
        val labelToPosition = getLabelToPosition(label)
        if (labelToPosition != -1) {
            getItemOrNull(labelToPosition)?.let {
                // A structure entry takes precedence over value: its NAME, or "" when NAME is
                // null, becomes the shown text. The entry is stored even when null, which clears
                // an earlier choice.
                it.value = if (chooseOrganizationalStructureBean != null) {
                    chooseOrganizationalStructureBean.NAME ?: ""
                } else {
                    value ?: ""
                }
                it.chooseOrganizationalStructureBean = chooseOrganizationalStructureBean
                notifyItemChanged(labelToPosition)
            }
        }
    }

    /**
     * forEachIndexed is inline, so this return leaves getLabelToPosition with the index of the
     * first match.
     */
    private fun getLabelToPosition(label: String): Int {
        data.forEachIndexed { position, queryConditionBean ->
            if (queryConditionBean.label == label) {
                return position
            }
        }
        return -1
    }

    override fun convert(holder: BaseViewHolder, item: QueryConditionBean) {
        // Rows with any other itemType are left unbound.
        when (item.itemType) {
            type_input -> {
                setupInputValue(holder, item)
            }

            type_choose -> {
                setupChooseValue(holder, item)
            }
        }
    }

    /**
     * 输入
     */
    private fun setupInputValue(helper: BaseViewHolder, item: QueryConditionBean) {
        // The bottom divider is hidden only on the last row; for example, with 4 rows, the row at
        // position 3 shows no line.
        helper.setImageResource(R.id.iv_list_item_query_condition_type_input_icon, item.icon)
            .setText(R.id.tv_list_item_query_condition_type_input_label, item.label)
            .setVisible(
                R.id.line_list_item_query_condition_type_input_bottom,
                (helper.layoutPosition != data.size - 1)
            )

        val abelEditText = helper.getViewOrNull<AbelEditText>(R.id.et_list_item_query_condition_type_input)
        abelEditText?.let {
            val item_value_hint = "请输入${item.label}"
            it.setEditor(authorityLev != 3)
            // Each edit is written back to item.value, so the bean holds the current input and
            // setText restores it when the row is rebound. The listener is set first, as a
            // recycled row's listener still points at the bean it showed before.
            it.setOnTextWatcherListener { text: Editable? ->
                item.value = text?.toString() ?: ""
            }
            it.setText(item.value)
            it.hint = item_value_hint
            // A colour of -1 means no custom colour, so the layout's own colour is kept.
            if (item.valueHintColor != -1) {
                it.setHintTextColor(item.valueHintColor)
            }
            if (item.valueTextColor != -1) {
                it.setTextColor(item.valueTextColor)
            }
        }
    }

    /**
     * 选择
     */
    private fun setupChooseValue(helper: BaseViewHolder, item: QueryConditionBean) {
        helper.setImageResource(
            R.id.iv_list_item_query_condition_type_choose_icon,
            item.icon
        )
            .setText(R.id.tv_list_item_query_condition_type_choose_label, item.label)
            .setVisible(
                R.id.line_list_item_query_condition_type_choose_bottom,
                (helper.layoutPosition != data.size - 1)
            )

        val appCompatTextView =
            helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_query_condition_type_choose_value)
        appCompatTextView?.let {
            // Choice rows show value directly; an empty value lets the "请选择" hint appear.
            it.text = item.value
            it.hint = "请选择"
            if (item.valueHintColor != -1) {
                it.setHintTextColor(item.valueHintColor)
            }
            if (item.valueTextColor != -1) {
                it.setTextColor(item.valueTextColor)
            }
        }
    }

}
