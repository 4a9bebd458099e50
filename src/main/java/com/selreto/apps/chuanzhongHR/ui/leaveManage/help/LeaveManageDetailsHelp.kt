/*
 * Builds and updates the rows of a LeaveManageDetailsAdapter, finding each row by its type code.
 * getListBean seeds the personnel and leave-info rows, and the insert methods append audit-info
 * and remark rows. The update methods find a row with getItemTypePosition, change it and pass it
 * back at the same index. The audit flow list is cached in the instance, so calling
 * updateAuditFlowCheckBasicInfoList before insertAuditInfo lets the new audit row pick it up. The
 * read methods return "" or null when there is no audit row, and createFooterView builds an
 * optional button from the last flow node.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.HttpFilesBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsAuditBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.apps.chuanzhongHR.ui.leaveManage.adapter.LeaveManageDetailsAdapter

class LeaveManageDetailsHelp {
    /**
     * Kept so insertAuditInfo can copy it into a new audit row even when the list arrived before
     * that row existed.
     */
    private var auditFlowCheckBasicInfoList: List<QueryFlowCheckBasicInfoBean>? = null

    fun getListBean(): List<LeaveManageDetailsAdapterHelp.Bean> {
        return mutableListOf<LeaveManageDetailsAdapterHelp.Bean>().apply {
            add(LeaveManageDetailsAdapterHelp.Bean(LeaveManageDetailsAdapterHelp.item_type_personnel))
            add(LeaveManageDetailsAdapterHelp.Bean(LeaveManageDetailsAdapterHelp.item_type_leave_info))
        }
    }

    fun updatePersonnel(bean: LeaveManageDetailsBean?, adapter: LeaveManageDetailsAdapter) {
        val position: Int = adapter.getItemTypePosition(LeaveManageDetailsAdapterHelp.item_type_personnel)
        // A position of -1 means no such row, so the update does nothing and the bean is dropped.
        if (position == -1) {
            return
        }

        val item = adapter.getItem(position)
        item.leaveManageDetails = bean
        // The same instance is changed and then handed back through setData at its own position.
        adapter.setData(position, item)
    }

    fun updateLeaveInfo(
        bean: LeaveManageDetailsBean?,
        fileList: List<HttpFilesBean>? = null,
        adapter: LeaveManageDetailsAdapter
    ) {
        val position: Int =
            adapter.getItemTypePosition(LeaveManageDetailsAdapterHelp.item_type_leave_info)
        if (position == -1) {
            return
        }

        val item = adapter.getItem(position)
        item.leaveManageDetails = bean
        // fileList defaults to null, so a call that leaves it out clears any files set earlier on
        // this row.
        item.fileList = fileList
        adapter.setData(position, item)
    }

    fun insertAuditInfo(bean: LeaveManageDetailsBean?, adapter: LeaveManageDetailsAdapter) {
        // Each call appends a new row, and it takes whatever flow list was last cached, which may
        // still be null.
        adapter.addData(
            LeaveManageDetailsAdapterHelp.Bean(
                type = LeaveManageDetailsAdapterHelp.item_type_audit_info,
                leaveManageDetails = bean,
                auditFlowCheckBasicInfoList = auditFlowCheckBasicInfoList
            )
        )
    }

    fun insertRemark(bean: LeaveManageDetailsBean?, adapter: LeaveManageDetailsAdapter) {
        adapter.addData(
            LeaveManageDetailsAdapterHelp.Bean(
                type = LeaveManageDetailsAdapterHelp.item_type_remark,
                leaveManageDetails = bean
            )
        )
    }

    fun updateAuditFlowCheckBasicInfoList(
        auditFlowCheckBasicInfoList: List<QueryFlowCheckBasicInfoBean>?, adapter: LeaveManageDetailsAdapter
    ) {
        // The cache is set before the lookup, so the value survives when no audit row exists yet.
        this.auditFlowCheckBasicInfoList = auditFlowCheckBasicInfoList
        val position: Int =
            adapter.getItemTypePosition(LeaveManageDetailsAdapterHelp.item_type_audit_info)
        if (position == -1) {
            return
        }

        val item = adapter.getItem(position)
        item.auditFlowCheckBasicInfoList = auditFlowCheckBasicInfoList
    }

    fun updateAuditInfo(nodeName: String, auditBean: LeaveManageDetailsAuditBean?,adapter: LeaveManageDetailsAdapter) {
        val position: Int =
            adapter.getItemTypePosition(LeaveManageDetailsAdapterHelp.item_type_audit_info)
        if (position == -1) {
            return
        }

        val item = adapter.getItem(position)
        // nodeName must match one of the exact literals below. Any other name changes no level,
        // but setData is still called.
        when(nodeName) {
            "审批1" -> {
                item.auditLevel1 = auditBean
            }

            "审批2" -> {
                item.auditLevel2 = auditBean
            }

            "审批3" -> {
                item.auditLevel3 = auditBean
            }

            else -> {}
        }

        adapter.setData(position, item)
    }

    fun getAuditInfoApprovalComment(adapter: LeaveManageDetailsAdapter): String {
        val position: Int = adapter
            .getItemTypePosition(LeaveManageDetailsAdapterHelp.item_type_audit_info)
        if (position == -1) {
            return ""
        }

        val item = adapter.getItem(position)
        // Returns the field for the first audit level that is not set yet. For example, if level1
        // is set and level2 is null, C_F is returned. If all three are set, or the details are
        // null, the result is "".
        if (item.auditLevel1 == null) {
            return item.leaveManageDetails?.C_E?:""
        } else if (item.auditLevel2 == null) {
            return item.leaveManageDetails?.C_F?:""
        } else if (item.auditLevel3 == null) {
            return item.leaveManageDetails?.C_G?:""
        } else {
            return  ""
        }
    }

    fun getAuditFlowCheckBasicInfoBean(adapter: LeaveManageDetailsAdapter): QueryFlowCheckBasicInfoBean? {
        val position: Int = adapter
            .getItemTypePosition(LeaveManageDetailsAdapterHelp.item_type_audit_info)
        if (position == -1) {
            return null
        }

        val item = adapter.getItem(position)
        // The last entry is taken as the current flow node. A null or empty list gives null.
        return item.auditFlowCheckBasicInfoList?.lastOrNull()
    }

    /**
     * 根据流程标记创建 FooterView
     * @param basicInfoBean 流程信息
     * @param context 上下文
     * @return View 如果需要 FooterView 则返回，否则返回 null
     */
    fun createFooterView(
        basicInfoBean: QueryFlowCheckBasicInfoBean?,
        context: Context,
        btnClickListener: () -> Unit,
    ): View? {
        // 根据流程标记判断是否需要创建 FooterView
        val needFooterView = basicInfoBean?.NODENA == "销假" || basicInfoBean?.NODENA == "归档"

        var view: View? = null

        // A null bean is not equal to either literal, so only a NODENA of "销假" or "归档" leads to an
        // inflated footer.
        if (needFooterView) {
            // Inflated with no parent and attachToRoot false, so the caller is responsible for
            // attaching the returned view.
            view = LayoutInflater.from(context).inflate(
                R.layout.view_footer_leave_manage_details, null, false
            )
        }

        // The safe call skips all button setup when no footer was inflated.
        view?.findViewById<QMUIRoundButton>(R.id.btn_view_footer_leave_manage_details)
            ?.apply {
                // The button label is the node name itself.
                text = basicInfoBean?.NODENA ?: ""
                onClick {
                    btnClickListener()
                }

                // Background and text colours come from skin attributes, not fixed colour values.
                skin {
                    background(R.attr.app_skin_theme_color)
                    textColor(R.attr.app_skin_text_white_color)
                }
            }

        // Null here tells the caller that no footer is needed.
        return view
    }
}
