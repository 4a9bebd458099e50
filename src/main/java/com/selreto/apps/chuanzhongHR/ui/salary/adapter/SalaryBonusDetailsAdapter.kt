/*
 * Binds each bonus record to one list row as fixed label and value pairs for serial number, award
 * name, category, amount and remark, and shows empty text where a name, category or remark is
 * null.
 */
package com.selreto.apps.chuanzhongHR.ui.salary.adapter

import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.SalaryBonusDetailsBean
import com.selreto.common.utils.ValueUtil

/**
 * ⦁　类名: SalaryBonusDetailsAdapter
 */
class SalaryBonusDetailsAdapter : BaseQuickAdapter<SalaryBonusDetailsBean, BaseViewHolder>(R.layout.list_item_salary_bonus_details) {
    override fun convert(holder: BaseViewHolder, item: SalaryBonusDetailsBean) {
        holder.setText(R.id.tv_list_item_salary_bonus_details_serial_label, "序号")
            .setText(R.id.tv_list_item_salary_bonus_details_serial_value, item.ROW_ID.toString())

        holder.setText(R.id.tv_list_item_salary_bonus_details_name_label, "奖项名称")
            .setText(R.id.tv_list_item_salary_bonus_details_name_value, item.PNAME ?: "")

        holder.setText(R.id.tv_list_item_salary_bonus_details_category_label, "奖项类别")
            .setText(R.id.tv_list_item_salary_bonus_details_category_value, item.TYPE ?: "")

        holder.setText(R.id.tv_list_item_salary_bonus_details_money_label, "金额")
            .setText(R.id.tv_list_item_salary_bonus_details_money_value, ValueUtil.double2Decimal(item.MONEY))

        holder.setText(R.id.tv_list_item_salary_bonus_details_remark_label, "备注")
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_salary_bonus_details_remark_value)?.let {
            it.text = item.REMARK ?: ""
            // lineCount is only known after the text has been laid out, so alignment is decided in
            // a posted step: a remark that wraps to two or more lines is aligned to the start, and
            // a one-line or empty remark to the end. Rows are recycled, so the gravity is set
            // again on every bind and no row keeps the previous remark's alignment.
            it.post { it.gravity = if (it.lineCount > 1) Gravity.START else Gravity.END }
        }
    }
}
