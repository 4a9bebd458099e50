/*
 * Multi-type adapter for leave details. Each bean's type selects the registered provider whose
 * itemViewType matches, and the four providers added in init render the personnel, leave info,
 * audit info and remark rows.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.selreto.apps.chuanzhongHR.ui.leaveManage.help.LeaveManageDetailsAdapterHelp

class LeaveManageDetailsAdapter : BaseProviderMultiAdapter<LeaveManageDetailsAdapterHelp.Bean>() {
    init {
        addItemProvider(PersonnelItemProvider())
        addItemProvider(LeaveInfoItemProvider())
        addItemProvider(AuditInfoItemProvider())
        addItemProvider(RemarkItemProvider())
    }

    override fun getItemType(data: List<LeaveManageDetailsAdapterHelp.Bean>, position: Int): Int {
        return data[position].type
    }

    /**
     * Index of the first row with the given type, or -1 when none has it.
     */
    fun getItemTypePosition(type: Int): Int {
        data.forEachIndexed { index, item ->
            if (item.type == type) {
                return index
            }
        }
        return -1
    }

    /**
     * Casts the provider registered for item_type_audit_info, so it depends on init having added
     * AuditInfoItemProvider.
     */
    fun setClickAuditListener(listener: () -> Unit) {
        (getItemProvider(LeaveManageDetailsAdapterHelp.item_type_audit_info) as AuditInfoItemProvider).clickAuditListener = listener
    }
}
