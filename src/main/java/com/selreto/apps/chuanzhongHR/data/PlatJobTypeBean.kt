package com.selreto.apps.chuanzhongHR.data

/**
 * 岗位（审批选人的角色）
 * @param C_A：名称
 * @param N_A：ID，作为 ROLE 查询条件
 */
data class PlatJobTypeBean(
    var C_A: String? = null,
    var N_A: Int? = null
)
