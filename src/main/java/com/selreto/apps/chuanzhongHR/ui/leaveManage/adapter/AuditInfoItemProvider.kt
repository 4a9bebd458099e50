/*
 * Binds the audit section of a leave-detail list: up to three approval rows, each showing either
 * an approver's recorded opinion or an input row, plus a date line and an audit button. convert
 * first derives _auditFlowLevel from the last node of the bean's audit flow list and sets the row
 * headings from N_E; then setLevel1Value, setLevel2Value and setLevel3Value read that field to
 * decide which single level is editable. Text typed into the editable row is written back into the
 * bean's leaveManageDetails, and every audit button calls the shared clickAuditListener. Because
 * holders are recycled, each bind sets both branches of every visibility and text explicitly.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.leaveManage.help.LeaveManageDetailsAdapterHelp
import com.selreto.common.themeUpdateBgQMUIDrawableCode
import com.selreto.common.view.AbelEditText

internal class AuditInfoItemProvider : BaseItemProvider<LeaveManageDetailsAdapterHelp.Bean>() {

    override val itemViewType: Int = LeaveManageDetailsAdapterHelp.item_type_audit_info
    override val layoutId: Int = R.layout.list_item_leave_manage_details_type_audit_info
    private val dateFormat by lazy { "yyyy-MM-dd" }
    /**
     * Parses and reformats with the same pattern, so a value that carries a time after the date
     * comes back with only the date part; a null date gives an empty string.
     */
    private fun getDateString(date: String?): String {
        date ?: return ""
        val millis = TimeUtils.string2Millis(date, dateFormat)
        return TimeUtils.millis2String(millis, dateFormat)
    }
    /**
     * Lazy, so the dimension is read from the provider's context on first bind rather than at
     * construction.
     */
    private val btnRadius by lazy { context.resources.getDimension(R.dimen.dp_5) }


    /**
     * One callback for all three buttons; it gets no argument, so the receiver cannot tell which
     * level's button was pressed.
     */
    var clickAuditListener: (() -> Unit)? = null
    //-1 表示不是审批人 或者审批已经完成没有审批人
    private var _auditFlowLevel = -1

    override fun convert(helper: BaseViewHolder, item: LeaveManageDetailsAdapterHelp.Bean) {
        // Only the last node of the flow list counts; a null or empty list, or any NODENA other
        // than the three shown, leaves -1 and makes no row editable. Example: a list ending in
        // "审批2" gives 2, so only the second row gets an input background, editing and a visible
        // button.
        _auditFlowLevel = when (item.auditFlowCheckBasicInfoList?.lastOrNull()?.NODENA) {
            "审批1" -> 1
            "审批2" -> 2
            "审批3" -> 3
            else -> -1
        }
        // A null N_E falls to the else branch and blanks all three headings; value "1" leaves the
        // third heading empty.
        val (level1Tip, level2Tip, level3Tip) = when (item.leaveManageDetails?.N_E ?: "") {
            "1" -> Triple("所在单位意见", "单位领导意见", "")
            "3" -> Triple("所在井站(部门)意见", "作业区劳资员意见", "作业区领导审批意见")
            "4" -> Triple("单位意见", "人事科（党委组织部）", "领导审批意见")
            else -> Triple("", "", "")
        }
        helper
            .setText(
                R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_1_label,
                level1Tip
            )
            .setText(
                R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_2_label,
                level2Tip
            )
            .setText(
                R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_3_label,
                level3Tip
            )
        // These must run after _auditFlowLevel is set above, since each reads it.
        setLevel1Value(helper, item)
        setLevel2Value(helper, item)
        setLevel3Value(helper, item)
    }

    private fun setLevel1Value(
        helper: BaseViewHolder,
        item: LeaveManageDetailsAdapterHelp.Bean
    ) {
        // Captured as a local value so the text watcher below keeps the level decided at this
        // bind.
        val isAuditUserLevel1 = _auditFlowLevel == 1
        //审批1的意见数据
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_1)
            ?.let { tv ->
                tv.visibility = if (item.auditLevel1 == null) View.GONE else View.VISIBLE
                // The opinion text and the input row below are mutually exclusive: exactly one is
                // visible, depending on whether auditLevel1 is null.
                tv.text = item.auditLevel1?.INSTRUCT ?: ""
            }
        //审批1的输入框
        helper.getViewOrNull<View>(R.id.root_list_item_leave_manage_details_type_audit_info_opinion_level_1_name)
            ?.let {
                it.visibility = if (item.auditLevel1 == null) View.VISIBLE else View.GONE
            }
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_1_name_label)
            ?.let { tv ->
                tv.text = if (isAuditUserLevel1) "意见" else "审批人"
            }
        // Level 1 input: editable with the input background only for the current approver,
        // read-only with the other background otherwise.
        helper.getViewOrNull<AbelEditText>(R.id.et_list_item_leave_manage_details_type_audit_info_opinion_level_1_name_value)
            ?.let { et ->
                et.setOnTextWatcherListener { s ->
                    if (!isAuditUserLevel1) return@setOnTextWatcherListener
                    val value = s?.toString()?.trim() ?: ""
                    // Writes the trimmed text into C_E on the bound bean, so the edited opinion
                    // lives in the item rather than in the view.
                    item.leaveManageDetails?.C_E = value
                }
                val bgRes = if (isAuditUserLevel1) {
                    R.drawable.bg_leave_manage_input
                } else {
                    R.drawable.bg_leave_manage_not_input
                }
                et.setBackgroundResource(bgRes)
                et.setEditor(isAuditUserLevel1)
                // A non-approver sees U1NAME here; the approver sees the existing opinion, or an
                // empty field when there is none.
                val value = if (!isAuditUserLevel1)
                    item.leaveManageDetails?.U1NAME ?: ""
                else
                    item.auditLevel1?.INSTRUCT ?: ""
                et.setText(value)
            }
        //审批1的日期
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_1_agree_date)
            ?.let { tv ->
                tv.text = item.auditLevel1?.let {
                    "${it.NAME}    ${getDateString(it.TIME)}"
                } ?: "年  月  日"
            }
        //审批一的审批按钮
        helper.getViewOrNull<QMUIRoundButton>(R.id.btn_list_item_leave_manage_details_type_audit_info_opinion_level_1_audit)
            ?.let { btn ->
                btn.text = "审批"
                // The button shows only when this row's level equals _auditFlowLevel, so at most
                // one of the three buttons is visible per bind.
                btn.visibility = if (isAuditUserLevel1) View.VISIBLE else View.GONE
                btn.skin {
                    textColor(R.attr.app_skin_text_white_color)
                }
                // Background is rebuilt from the current skin with the lazily read radius on every
                // bind.
                btn.themeUpdateBgQMUIDrawableCode(
                    SkinManagerUtil.getInstance().getCurrentSkin(),
                    btnRadius,
                    false
                )
                // The keyboard is hidden before the callback so an open input does not stay up
                // over whatever the callback does next.
                btn.onClick {
                    QMUIKeyboardHelper.hideKeyboard(it)
                    clickAuditListener?.invoke()
                }
            }
    }

    /**
     * Same steps as level 1, using auditLevel2, U2NAME and C_F; unlike level 3, this row is never
     * hidden as a whole.
     */
    private fun setLevel2Value(
        helper: BaseViewHolder,
        item: LeaveManageDetailsAdapterHelp.Bean
    ) {
        val isAuditUserLevel2 = _auditFlowLevel == 2
        //审批2的意见数据
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_2)
            ?.let { tv ->
                tv.visibility = if (item.auditLevel2 == null) View.GONE else View.VISIBLE
                tv.text = item.auditLevel2?.INSTRUCT ?: ""
            }
        helper.getViewOrNull<View>(R.id.root_list_item_leave_manage_details_type_audit_info_opinion_level_2_name)
            ?.let {
                // Input row is shown only while level 2 has no recorded opinion.
                it.visibility = if (item.auditLevel2 == null) View.VISIBLE else View.GONE
            }
        //审批2的意见
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_2_name_label)
            ?.let { tv ->
                tv.text = if (isAuditUserLevel2) "意见" else "审批人"
            }
        helper.getViewOrNull<AbelEditText>(R.id.et_list_item_leave_manage_details_type_audit_info_opinion_level_2_name_value)
            ?.let { et ->
                et.setOnTextWatcherListener { s ->
                    if (!isAuditUserLevel2) return@setOnTextWatcherListener
                    val value = s?.toString()?.trim() ?: ""
                    // Ignored unless this row is the approver's, so read-only rows never overwrite
                    // C_F.
                    item.leaveManageDetails?.C_F = value
                }
                val bgRes = if (isAuditUserLevel2) {
                    R.drawable.bg_leave_manage_input
                } else {
                    R.drawable.bg_leave_manage_not_input
                }
                et.setBackgroundResource(bgRes)
                et.setEditor(isAuditUserLevel2)
                // Non-approver sees U2NAME; the approver sees auditLevel2's INSTRUCT, or empty.
                val value = if (!isAuditUserLevel2)
                    item.leaveManageDetails?.U2NAME ?: ""
                else
                    item.auditLevel2?.INSTRUCT ?: ""
                et.setText(value)
            }
        //审批2的日期
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_2_agree_date)
            ?.let { tv ->
                tv.text = item.auditLevel2?.let {
                    "${it.NAME}    ${getDateString(it.TIME)}"
                } ?: "年  月  日"
            }
        //审批二的审批按钮
        helper.getViewOrNull<QMUIRoundButton>(R.id.btn_list_item_leave_manage_details_type_audit_info_opinion_level_2_audit)
            ?.let { btn ->
                btn.text = "审批"
                // Visible only when _auditFlowLevel is 2.
                btn.visibility = if (isAuditUserLevel2) View.VISIBLE else View.GONE
                btn.skin {
                    textColor(R.attr.app_skin_text_white_color)
                }
                btn.themeUpdateBgQMUIDrawableCode(
                    SkinManagerUtil.getInstance().getCurrentSkin(),
                    btnRadius,
                    false
                )
                // Same keyboard-then-callback order as level 1.
                btn.onClick {
                    QMUIKeyboardHelper.hideKeyboard(it)
                    clickAuditListener?.invoke()
                }
            }
    }

    /**
     * Level 3 is optional: the whole block depends on U3NAME, and when shown the steps mirror
     * levels 1 and 2 with auditLevel3, U3NAME and C_G.
     */
    private fun setLevel3Value(
        helper: BaseViewHolder,
        item: LeaveManageDetailsAdapterHelp.Bean
    ) {
        // Null leaveManageDetails, null U3NAME or an empty U3NAME all hide the block; for example
        // U3NAME "" gives false.
        val isDisplayLevel3AuditInfo = !item.leaveManageDetails?.U3NAME.isNullOrEmpty()
        //审批三的模块
        helper.getViewOrNull<View>(R.id.root_list_item_leave_manage_details_type_audit_info_opinion_level_3)
            ?.let {
                it.visibility = if (isDisplayLevel3AuditInfo) View.VISIBLE else View.GONE
            }
        // Returning early leaves the inner level 3 views as the previous bind set them; they stay
        // hidden only because their container is gone.
        if (!isDisplayLevel3AuditInfo) {
            //审批三不是显示的情况下直接退出
            return
        }
        // Checked only after the block is known to be shown, so a level of 3 with an empty U3NAME
        // shows no level 3 button.
        val isAuditUserLevel3 = _auditFlowLevel == 3
        //审批3的意见数据
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_3)
            ?.let { tv ->
                tv.visibility = if (item.auditLevel3 == null) View.GONE else View.VISIBLE
                tv.text = item.auditLevel3?.INSTRUCT ?: ""
            }
        helper.getViewOrNull<View>(R.id.root_list_item_leave_manage_details_type_audit_info_opinion_level_3_name)
            ?.let {
                // Input row replaces the opinion text while auditLevel3 is null.
                it.visibility = if (item.auditLevel3 == null) View.VISIBLE else View.GONE
            }
        //审批3的意见
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_3_name_label)
            ?.let { tv ->
                tv.text = if (isAuditUserLevel3) "意见" else "审批人"
            }
        helper.getViewOrNull<AbelEditText>(R.id.et_list_item_leave_manage_details_type_audit_info_opinion_level_3_name_value)
            ?.let { et ->
                et.setOnTextWatcherListener { s ->
                    if (!isAuditUserLevel3) return@setOnTextWatcherListener
                    val value = s?.toString()?.trim() ?: ""
                    // Only the level 3 approver's typing reaches C_G.
                    item.leaveManageDetails?.C_G = value
                }
                val bgRes = if (isAuditUserLevel3) {
                    R.drawable.bg_leave_manage_input
                } else {
                    R.drawable.bg_leave_manage_not_input
                }
                et.setBackgroundResource(bgRes)
                et.setEditor(isAuditUserLevel3)
                // Non-approver sees U3NAME, which is non-empty here because of the check above.
                val value = if (!isAuditUserLevel3)
                    item.leaveManageDetails?.U3NAME ?: ""
                else
                    item.auditLevel3?.INSTRUCT ?: ""
                et.setText(value)
            }
        //审批3的日期
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_leave_manage_details_type_audit_info_opinion_level_3_agree_date)
            ?.let { tv ->
                tv.text = item.auditLevel3?.let {
                    "${it.NAME}    ${getDateString(it.TIME)}"
                } ?: "年  月  日"
            }
        //审批三的审批按钮
        helper.getViewOrNull<QMUIRoundButton>(R.id.btn_list_item_leave_manage_details_type_audit_info_opinion_level_3_audit)
            ?.let { btn ->
                btn.text = "审批"
                // Visible only when _auditFlowLevel is 3.
                btn.visibility = if (isAuditUserLevel3) View.VISIBLE else View.GONE
                btn.skin {
                    textColor(R.attr.app_skin_text_white_color)
                }
                btn.themeUpdateBgQMUIDrawableCode(
                    SkinManagerUtil.getInstance().getCurrentSkin(),
                    btnRadius,
                    false
                )
                // Hides the keyboard, then calls the same shared callback as the other two rows.
                btn.onClick {
                    QMUIKeyboardHelper.hideKeyboard(it)
                    clickAuditListener?.invoke()
                }
            }
    }

}
