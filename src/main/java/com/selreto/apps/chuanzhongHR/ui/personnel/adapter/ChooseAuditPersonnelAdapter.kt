/*
 * Shows a single-choice list of audit personnel, with load-more support mixed in. convert fills
 * each row with labelled name, login name, company, department, role and post texts, and a check
 * icon tinted with the skin theme colour. Selection lives only in each item's isSelect flag.
 * updateSelect finds the current choice through getSelectPosition, clears it and marks the new
 * row, and rebinds both rows so their icons change.
 */
package com.selreto.apps.chuanzhongHR.ui.personnel.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.kotlin.skin
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.ChooseAuditPersonnelBean

class ChooseAuditPersonnelAdapter :
    BaseQuickAdapter<ChooseAuditPersonnelBean.ListChildBean, BaseViewHolder>(R.layout.list_item_choose_audit_personnel), LoadMoreModule {

    /**
     * 更新选择项目
     * @param position Int
     */
    fun updateSelect(position: Int) {
        val selectPosition = getSelectPosition()
        // Choosing the row that is already selected returns early, so a selection is never toggled
        // off here.
        if (position == selectPosition) {
            return
        }
        // -1 means no row is selected yet, as on the first choice; then only the new row is
        // marked.
        if (selectPosition != -1) {
            getItem(selectPosition).apply {
                isSelect = false
                // setData puts the item back at its position, so convert runs again for that row
                // and shows the unchecked icon.
                setData(selectPosition, this)
            }
        }

        // position is read straight from data, so it must be a valid index into the current list.
        getItem(position).apply {
            isSelect = true
            setData(position, this)
        }
    }

    /**
     * 获取选择项的位置
     * @return Int
     */
    fun getSelectPosition(): Int {
        // Linear scan that returns the first flagged index, e.g. flags [false, true, false] give
        // 1; if several flags were true, only the first counts.
        repeat(data.size) {
            if (getItem(it).isSelect) {
                return it
            }
        }
        return -1
    }

    override fun convert(holder: BaseViewHolder, item: ChooseAuditPersonnelBean.ListChildBean) {
        // Null fields become empty text so the labels still show, e.g. REALNAME "A" and LOGNAME
        // null give "姓名：A   ()".
        val chooseAuditPersonnelTextName = StringBuilder().append("姓名：")
            .append(item.REALNAME ?: "")
            .append("   (")
            .append(item.LOGNAME ?: "")
            .append(")").toString()
        val chooseAuditPersonnelTextCompany = StringBuilder().append("公司：")
            .append(item.COMPANYNAME ?: "").toString()
        val chooseAuditPersonnelTextDepName = StringBuilder().append("部门：")
            .append(item.DEPNAME ?: "").toString()
        val chooseAuditPersonnelTextJobName = StringBuilder().append("角色：")
            .append(item.JOBNAME ?: "").toString()
        val chooseAuditPersonnelTextPOSITIONNAME = StringBuilder().append("岗位：")
            .append(item.POSITIONNAME ?: "").toString()

        holder.setText(
            R.id.tv_list_item_choose_audit_personnel_name,
            chooseAuditPersonnelTextName
        )
            .setText(
                R.id.tv_list_item_choose_audit_personnel_company,
                chooseAuditPersonnelTextCompany
            )
            .setText(
                R.id.tv_list_item_choose_audit_personnel_depname,
                chooseAuditPersonnelTextDepName
            )
            .setText(
                R.id.tv_list_item_choose_audit_personnel_jobname,
                chooseAuditPersonnelTextJobName
            )
            .setText(
                R.id.tv_list_item_choose_audit_personnel_POSITIONNAME,
                chooseAuditPersonnelTextPOSITIONNAME
            )

        holder.getViewOrNull<AppCompatImageView>(R.id.iv_list_item_choose_audit_personnel_check)
            ?.run {
                // The icon is picked from isSelect on every bind, so it follows whatever
                // updateSelect last set.
                setImageResource(if (item.isSelect) R.drawable.qmui_icon_notify_done else R.drawable.qmui_icon_checkbox_normal)
                skin { tintColor(R.attr.app_skin_theme_color) }
            }
    }
}
