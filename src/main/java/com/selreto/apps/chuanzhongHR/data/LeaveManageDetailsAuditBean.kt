package com.selreto.apps.chuanzhongHR.data

/**
 * 审批信息
 */
data class LeaveManageDetailsAuditBean(
    val STATE: Int,                // 审核状态
    val NAME: String?,             // 审核人名字
    val SRC: String?,              // 头像
    val INSTRUCT: String?,         // 审批意见
    val TIME: String?              // 审批时间
)
